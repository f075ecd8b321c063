/*
 * Holds one set of lottery picks for a named game: regular numbers, optional bonus numbers and a
 * timestamp in milliseconds. A ticket is built from a GameRules plus a flat picks array, or read
 * back from an XML element, and is written out through toXml, toSaveString or toShortString.
 * getPicks joins the two number arrays into one flat layout, regular first then bonus. newTicket,
 * setPicks, match and isValidNumbers all use that same layout. Nested comparators order tickets by
 * date or by a number built from their picks.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.LottoHelper;
import com.telnorix.util.StringHelper;
import com.telnorix.xml.XmlMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Ticket represents generated numbers from specific game
 */
public class Ticket implements Serializable {
    /**
     * Element names that toXml writes and newTicket(Attribute) reads; TicketManager also uses
     * TAG_TICKET to find ticket elements in its file.
     */
    public static final String TAG_TICKET = "Ticket";

    public static final String TAG_GAME_NAME = "GameName";

    public static final String TAG_DATE = "Date";

    public static final String TAG_NUMBERS = "Numbers";

    public static final String TAG_BONUS_NUMBERS = "BonusNumbers";

    private String gameName;

    /**
     * Milliseconds since the epoch, passed to new Date in the string forms; stays -1 when
     * newTicket(Attribute) can read no date.
     */
    private long date;

    /**
     * The parameter constructor rejects null and empty arrays here, and most methods below read
     * numbers.length without a null check.
     */
    private int[] numbers;

    /**
     * May be null or empty; getPicks, equals, toXml and the string methods treat both cases as no
     * bonus numbers.
     */
    private int[] bonusNumbers;

    /**
     * Leaves every field at its default, so numbers is null until setNumbers is called.
     */
    public Ticket() {
    }

    /**
     * Arrays are stored as given, not copied, so later changes the caller makes to them show
     * through in this ticket.
     */
    public Ticket(final String gameName, final long date, final int[] numbers,
            final int[] bonusNumbers) {
        if (numbers == null || numbers.length == 0) {
            throw new IllegalArgumentException("Illegal numbers");
        }
        this.gameName = gameName;
        this.date = date;
        this.numbers = numbers;
        this.bonusNumbers = bonusNumbers;
    }

    public static Ticket newTicket(final GameRules gameRules,
            final int[] picks) {
        // Stamps the ticket with the current system time.
        return newTicket(gameRules, picks, System.currentTimeMillis());
    }

    /**
     * Splits a flat picks array using the game's counts; for example, with 5 regular and 1 bonus,
     * picks {3,7,12,25,40,9} give numbers {3,7,12,25,40} and bonus {9}. Entries beyond the two
     * counts are ignored, a shorter array throws ArrayIndexOutOfBoundsException, and a regular
     * count of zero makes the constructor throw IllegalArgumentException.
     */
    public static Ticket newTicket(final GameRules gameRules,
            final int[] picks, final long date) {
        final int[] numbers = new int[gameRules.getRegularNumbers()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = picks[i];
        }
        final int[] bonusNumbers = new int[gameRules.getBonusNumbers()];
        for (int i = 0; i < bonusNumbers.length; i++) {
            // Bonus values start right after the regular ones in picks, hence the numbers.length
            // offset.
            bonusNumbers[i] = picks[i + numbers.length];
        }

        return new Ticket(gameRules.getName(), date, numbers, bonusNumbers);
    }

    /**
     * Each field is read on its own, and a missing field keeps its default: gameName null, date
     * -1, bonus empty. If Numbers is missing, numbers stays null and the constructor throws.
     */
    public static Ticket newTicket(final XmlMetaData.Attribute attr) {
        if (attr == null) {
            throw new IllegalArgumentException("null attribute");
        }
        try {
            String gameName = null;
            long time = -1L;
            int[] numbers = null;
            int[] bonusNumbers = new int[0];
            try {
                gameName = attr.getString(TAG_GAME_NAME);
            } catch (final Throwable t) {
            }
            try {
                // A plain millisecond value is tried first; if that fails, the text is parsed by
                // LottoHelper as a formatted date, and if both fail, time stays -1.
                time = attr.getLong(TAG_DATE);
            } catch (final Throwable t) {
                try {
                    time = LottoHelper.parseDate(attr.getString(TAG_DATE));
                } catch (final Throwable t1) {
                }
            }
            try {
                // Tokens may be separated by any mix of space, tab, newline, comma, semicolon or
                // colon, so the space-separated text from toXml reads back. A bad token stops the
                // loop but keeps the array, so "3 x 7" gives {3, 0, 0}.
                final String[] tokens = StringHelper.split(attr
                        .getString(TAG_NUMBERS), " \t\n,;:");
                numbers = new int[tokens.length];
                for (int i = 0; i < tokens.length; i++) {
                    numbers[i] = Integer.parseInt(tokens[i]);
                }
            } catch (final Throwable t) {
            }
            try {
                // Same parsing as Numbers; if reading or splitting fails before the array is made,
                // the empty default is kept.
                final String[] tokens = StringHelper.split(attr
                        .getString(TAG_BONUS_NUMBERS), " \t\n,;:");
                bonusNumbers = new int[tokens.length];
                for (int i = 0; i < tokens.length; i++) {
                    bonusNumbers[i] = Integer.parseInt(tokens[i]);
                }
            } catch (final Throwable t) {
            }
            return new Ticket(gameName, time, numbers, bonusNumbers);
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Throwable t) {
            throw new IllegalArgumentException(t.toString());
        }
    }

    /**
     * This method converts ticket to a comma separated string
     * 
     * @return &lt;GAME-NAME&gt;,&lt;DATE&gt;,&lt;reg-1&gt;,...,&lt;reg-n&gt;,&lt;bonus-1&gt;
     *         ...
     */
    public String toSaveString() {
        // The date is formatted with LottoHelper.dateFmt, not written as milliseconds, so this
        // form differs from what toXml stores.
        final StringBuffer sb = new StringBuffer();
        sb.append(gameName + ",");
        sb.append(LottoHelper.dateFmt.format(new Date(date)));
        for (int i = 0; i < numbers.length; i++) {
            sb.append(',');
            sb.append(String.valueOf(numbers[i]));
        }
        for (int i = 0; bonusNumbers != null && i < bonusNumbers.length; i++) {
            sb.append(',');
            sb.append(String.valueOf(bonusNumbers[i]));
        }
        return sb.toString();
    }

    /**
     * This method converts ticket to short space separated string
     * 
     * @return &lt;GAME-NAME&gt; &lt;DATE&gt; &lt;reg-1&gt; ... &lt;reg-n&gt; &lt;bonus-1&gt;
     *         ...
     */
    public String toShortString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(gameName + " ");
        sb.append(LottoHelper.dateFmt.format(new Date(date)));
        for (int i = 0; i < numbers.length; i++) {
            sb.append(' ');
            sb.append(String.valueOf(numbers[i]));
        }
        for (int i = 0; bonusNumbers != null && i < bonusNumbers.length; i++) {
            sb.append(' ');
            sb.append(String.valueOf(bonusNumbers[i]));
        }
        return sb.toString();
    }

    /**
     * This method converts ticket to indented XML
     */
    public String toString() {
        // The indent of 2 goes to XmlMetaData; hashCode hashes this text, so any change to toXml
        // changes hash codes.
        return toXml().toString(2);
    }

    /**
     * Returns the values of this ticket's picks that also appear in tk, in this ticket's order. A
     * regular pick counts only if it is among tk's regular numbers, and a bonus pick only if it is
     * among tk's bonus numbers. For example, this {5,10,15}+{7} against tk {10,15,20}+{8} gives
     * {10,15}. tk may have a null bonus array.
     */
    public int[] match(final Ticket tk) {
        final ArrayList matching = new ArrayList();
        int[] mypicks = getPicks();
        for (int i = 0; i < mypicks.length; i++) {
            // An index below numbers.length falls in the regular part of the flat array from
            // getPicks.
            if (i < numbers.length) {
                for (int j = 0; j < tk.numbers.length; j++) {
                    if (mypicks[i] == tk.numbers[j]) {
                        matching.add(new Integer(mypicks[i]));
                        // Stops at the first hit, so each of this ticket's picks is added at most
                        // once even if tk repeats the value.
                        break;
                    }
                }
            } else {
                for (int j = 0; tk.bonusNumbers != null
                        && j < tk.bonusNumbers.length; j++) {
                    if (mypicks[i] == tk.bonusNumbers[j]) {
                        matching.add(new Integer(mypicks[i]));
                        break;
                    }
                }
            }
        }
        int[] matched = new int[matching.size()];
        for (int i = 0; i < matching.size(); i++) {
            matched[i] = ((Integer) matching.get(i)).intValue();
        }
        return matched;
    }

    /**
     * Compares the game name, the exact date and both number arrays position by position, so the
     * same numbers in a different order are not equal. This ticket's gameName must be non-null.
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof Ticket)) {
            return false;
        }
        final Ticket tk = (Ticket) obj;
        if (!gameName.equals(tk.gameName)) {
            return false;
        }
        if (date != tk.date) {
            return false;
        }
        if (numbers.length != tk.numbers.length) {
            return false;
        }
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != tk.numbers[i]) {
                return false;
            }
        }
        // A null bonus array counts as an empty one, as in toXml and hashCode.
        final int bonusCount = hasBonusNumbers() ? bonusNumbers.length : 0;
        if (bonusCount != (tk.hasBonusNumbers() ? tk.bonusNumbers.length : 0)) {
            return false;
        }
        for (int i = 0; i < bonusCount; i++) {
            if (bonusNumbers[i] != tk.bonusNumbers[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the indented XML text, which holds the name, date and both number lists; tickets
     * equal under equals produce the same text and so the same hash.
     */
    public int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * Space-separated with no leading or trailing space: {3,7,12} gives "3 7 12". This is the
     * Numbers text that toXml writes.
     */
    public String getNumbersAsString() {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numbers.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(numbers[i]));
        }
        return sb.toString();
    }

    public String getBonusNumbersAsString() {
        final StringBuffer sb = new StringBuffer();
        // Returns an empty string for a null or empty bonus array.
        for (int i = 0; bonusNumbers != null && i < bonusNumbers.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(bonusNumbers[i]));
        }
        return sb.toString();
    }

    /**
     * Builds a Ticket element with one child per field. The date is written as raw milliseconds,
     * which newTicket reads back through getLong before trying date parsing.
     */
    public XmlMetaData.Attribute toXml() {
        final XmlMetaData.Attribute attr = new XmlMetaData.Attribute(TAG_TICKET,
                "");
        // The element is left out when the name is null, and reading it back gives null again.
        if (gameName != null) {
            attr.addAttribute(new XmlMetaData.Attribute(TAG_GAME_NAME,
                    gameName));
        }
        attr.addAttribute(new XmlMetaData.Attribute(TAG_DATE, String
                .valueOf(date)));
        attr.addAttribute(new XmlMetaData.Attribute(TAG_NUMBERS,
                getNumbersAsString()));
        // Null and empty bonus arrays both omit the element, so both load back as empty.
        if (hasBonusNumbers()) {
            attr.addAttribute(new XmlMetaData.Attribute(TAG_BONUS_NUMBERS,
                    getBonusNumbersAsString()));
        }
        return attr;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(final String gameName) {
        this.gameName = gameName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(final long date) {
        this.date = date;
    }

    /**
     * Returns the internal array itself, so writes to it change this ticket.
     */
    public int[] getNumbers() {
        return numbers;
    }

    /**
     * Stores the array as given with no null or empty check, unlike the constructor.
     */
    public void setNumbers(final int[] numbers) {
        this.numbers = numbers;
    }

    public int getNumbers(final int index) {
        return numbers[index];
    }

    /**
     * Builds a fresh array of regular then bonus numbers; numbers {3,7} with bonus {9} give
     * {3,7,9}. A null or empty bonus array yields a copy of numbers alone. Because it is a copy,
     * isValidNumbers(index, pick, errBuf) can change it without touching the ticket.
     */
    public int[] getPicks() {
        // including bonus numbers
        int len = numbers.length;
        if (hasBonusNumbers()) {
            len += bonusNumbers.length;
        }
        int[] picks = new int[len];
        int j = 0;
        for (int i = 0; i < numbers.length; i++) {
            picks[j++] = numbers[i];
        }
        // i walks the bonus slots of the flat array; subtracting numbers.length maps each slot
        // back to a bonus index.
        for (int i = numbers.length; i < len; i++) {
            picks[j++] = bonusNumbers[i - numbers.length];
        }
        return picks;
    }

    /**
     * Inverse of getPicks, writing into the existing arrays in place and never changing their
     * lengths. picks needs at least numbers.length entries, and any extra entries must fit into a
     * non-null bonusNumbers, or an exception is thrown.
     */
    public void setPicks(int[] picks) {
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = picks[i];
        }
        for (int i = numbers.length; i < picks.length; i++) {
            bonusNumbers[i - numbers.length] = picks[i];
        }
    }

    public void setNumbers(final int index, final int value) {
        numbers[index] = value;
    }

    public boolean hasBonusNumbers() {
        return bonusNumbers != null && bonusNumbers.length > 0;
    }

    public int[] getBonusNumbers() {
        return bonusNumbers;
    }

    public void setBonusNumbers(final int[] bonusNumbers) {
        this.bonusNumbers = bonusNumbers;
    }

    /**
     * Resolves the rules on every call through the GameRegistry singleton, keyed by the stored
     * game name.
     */
    public GameRules getGameRules() {
        return GameRegistry.getInstance().get(gameName).getGameRules();
    }

    /**
     * Checks the current picks against the game's rules without collecting an error message.
     */
    public boolean isValidNumbers() {
        int[] picks = getPicks();
        return isValidNumbers(getGameRules(), picks, null);
    }

    /**
     * Checks a candidate value by copying the flat picks, placing pick at index (bonus slots
     * follow regular ones) and validating the copy. The ticket itself is left unchanged.
     */
    public boolean isValidNumbers(final int index, final int pick,
            StringBuffer errBuf) {
        int[] picks = getPicks();
        picks[index] = pick;
        return isValidNumbers(getGameRules(), picks, errBuf);
    }

    /**
     * Runs three checks and returns false at the first failure, appending one message to errBuf
     * when it is non-null. The checks are duplicates (only when the rules forbid repeats), then
     * regular ranges, then bonus ranges. Picks of zero or below are skipped by every check, so
     * they act as empty slots. With repeats forbidden, {4,0,4} fails on 4 at the first and third
     * positions.
     */
    public static boolean isValidNumbers(final GameRules rules,
            final int[] picks, StringBuffer errBuf) {
        // check duplicates only if no duplicates are allowed
        if (!rules.isRepeatableNumbers()) {
            for (int i = 0; i < picks.length; i++) {
                if (picks[i] <= 0) {
                    continue;
                }
                // Duplicates are sought across the whole flat array, so a regular number equal to
                // a bonus number also fails.
                for (int j = 0; j < picks.length; j++) {
                    if (i == j || picks[j] <= 0) {
                        continue;
                    }
                    if (picks[i] == picks[j]) {
                        if (errBuf != null) {
                            errBuf.append("Duplicate " + (i + 1) + "th number "
                                    + picks[i] + " and " + (j + 1) + "th number "
                                    + picks[j]);
                        }
                        return false;
                    }
                }
            }
        }

        // The first getRegularNumbers() entries are regular; picks must have at least that many.
        for (int i = 0; i < rules.getRegularNumbers(); i++) {
            if (picks[i] <= 0) {
                continue;
            }
            if (!rules.isValidNumber(false, picks[i])) {
                if (errBuf != null) {
                    errBuf.append("The " + (i + 1) + "th regular number "
                            + picks[i] + " must be between "
                            + rules.getMinNumber() + " and "
                            + rules.getMaxNumber());
                }
                return false;
            }
        }

        // Every entry after the regular count is checked against the bonus range, however many
        // there are.
        for (int i = rules.getRegularNumbers(); i < picks.length; i++) {
            if (picks[i] <= 0) {
                continue;
            }
            if (!rules.isValidNumber(true, picks[i])) {
                if (errBuf != null) {
                    errBuf.append("The " + (i + 1) + "th bonus number "
                            + picks[i] + " must be between "
                            + rules.getBonusMinNumber() + " and "
                            + rules.getBonusMaxNumber());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Shared comparator instances; none holds state.
     */
    public static final AscDateCmp ASC_DATE_CMP = new AscDateCmp();

    public static final DesDateCmp DES_DATE_CMP = new DesDateCmp();

    public static final PicksCmp PICKS_CMP = new PicksCmp();

    /**
     * Orders tickets by reading their flat picks as digits of a base-ten number, so {1,2,3} gives
     * 1*100 + 2*10 + 3 = 123. A positive result puts obj1 after obj2.
     */
    public static class PicksCmp implements Comparator {
        public int compare(final Object obj1, final Object obj2)
                throws ClassCastException {
            final int[] thisNums = ((Ticket) obj1).getPicks();
            final int[] otherNums = ((Ticket) obj2).getPicks();
            int thisNum = 0, otherNum = 0;
            for (int i = 0; i < thisNums.length; i++) {
                // Math.pow returns a double; the compound assignment narrows each sum back to int.
                thisNum += thisNums[i] * (Math
                        .pow(10, thisNums.length - (i + 1)));
            }
            for (int i = 0; i < otherNums.length; i++) {
                otherNum += otherNums[i] * (Math
                        .pow(10, otherNums.length - (i + 1)));
            }
            return thisNum - otherNum;
        }
    }

    /**
     * Returns -1 when obj1 is earlier, so earlier dates come first.
     */
    public static class AscDateCmp implements Comparator {
        public int compare(final Object obj1, final Object obj2)
                throws ClassCastException {
            // Compares explicitly instead of subtracting, because the difference of two longs
            // cannot be returned as an int.
            if (((Ticket) obj1).date < ((Ticket) obj2).date) {
                return -1;
            } else if (((Ticket) obj1).date > ((Ticket) obj2).date) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Reverse of AscDateCmp: later dates come first, and equal dates return 0.
     */
    public static class DesDateCmp implements Comparator {
        public int compare(final Object obj1, final Object obj2)
                throws ClassCastException {
            if (((Ticket) obj1).date > ((Ticket) obj2).date) {
                return -1;
            } else if (((Ticket) obj1).date < ((Ticket) obj2).date) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
