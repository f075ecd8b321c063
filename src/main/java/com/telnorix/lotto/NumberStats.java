/*
 * Collects draw statistics for one lottery number, with most main-draw figures mirrored by a
 * bonus-ball figure: counts, percentages, probabilities, and first and last draw dates, plus hit
 * and skip arrays, a dated hit/skip history and hot, cold and due flags. Callers fill an instance
 * either through the full constructor, or by starting from the one-argument constructor and then
 * calling the incr methods and setters. Nothing here derives one field from another, except that
 * the incrBonus…DueFreq methods also raise the matching main counter. The nested comparators, each
 * exposed as a shared static instance at the end, sort collections of these objects by one
 * statistic. They take raw Objects and cast them, so mixing in any other type ends in a
 * ClassCastException.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.LottoHelper;

import java.util.Comparator;
import java.util.Date;

public class NumberStats {
    /**
     * The number itself; it is what getKey and toString return and what NUM_CMP orders by.
     */
    protected int number;

    /**
     * Main-draw count, raised one at a time by incrFrequency or replaced by setFrequency; bonus
     * appearances are kept apart in bonusFrequency.
     */
    protected int frequency;

    /**
     * Only stored, never computed here; it is set through the constructor or setPercentage.
     */
    protected float percentage;

    /**
     * Raised by incrDueFreq and also by incrBonusDueFreq, so after any bonus increments it holds
     * main plus bonus counts, while bonusDueFreq holds the bonus part alone.
     */
    protected int dueFreq;

    /**
     * Raised by incrHotDueFreq and by incrBonusHotDueFreq, in the same way as dueFreq.
     */
    protected int hotDueFreq;

    /**
     * Raised by incrColdDueFreq and by incrBonusColdDueFreq, in the same way as dueFreq.
     */
    protected int coldDueFreq;

    /**
     * A long, so PROB_CMP compares it with explicit tests rather than subtraction.
     */
    protected long probability;

    /**
     * Milliseconds since the epoch, as passed to new Date in toLongString; FirstDateComparator
     * reads 0 as no draw in the main role.
     */
    protected long firstDate;

    /**
     * Milliseconds since the epoch; LastDateComparator takes the later of this and bonusLastDate.
     */
    protected long lastDate;

    /**
     * The bonus fields from here on mirror the main ones above and are filled the same way; only
     * the incrBonus…DueFreq methods tie the two sets together.
     */
    protected int bonusFrequency;

    protected float bonusPercentage;

    /**
     * Changes only through incrBonusDueFreq, which raises dueFreq at the same time, or through its
     * setter and the constructor.
     */
    protected int bonusDueFreq;

    protected int bonusHotDueFreq;

    protected int bonusColdDueFreq;

    protected long bonusProbability;

    /**
     * A value of 0 makes FirstDateComparator fall back to firstDate for this number.
     */
    protected long bonusFirstDate;

    protected long bonusLastDate;

    /**
     * Stored by reference: the constructor and setHits keep the caller's array, not a copy.
     */
    protected int[] hits;

    /**
     * Stored by reference, like hits.
     */
    protected int[] skips;

    /**
     * The three flags are only stored; no method in this class sets them from the counts.
     */
    protected boolean isHot;

    protected boolean isCold;

    protected boolean isDue;

    /**
     * Immutable pair of a hitskip value and the date it belongs to; both fields are final and set
     * once in the constructor.
     */
    public static class HitSkipHistory {
        public final int hitskip;

        public final long date;

        public HitSkipHistory(int hitskip, long date) {
            this.hitskip = hitskip;
            this.date = date;
        }
    }

    /**
     * Kept by reference like hits and skips; HitSkipHistoryComparator puts its entries in date
     * order.
     */
    protected HitSkipHistory[] hitskipHistory;

    /**
     * Orders HitSkipHistory entries by date, earliest first; equal dates compare as 0, with no
     * further tie-break.
     */
    public static class HitSkipHistoryComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final HitSkipHistory _h1 = (HitSkipHistory) o1;
            final HitSkipHistory _h2 = (HitSkipHistory) o2;
            // Explicit tests instead of subtraction, since the difference of two long dates would
            // not fit the int result.
            return (_h1.date > _h2.date) ? 1 : ((_h1.date < _h2.date) ? -1 : 0);
        }
    }

    /**
     * Ascending by number; for example, 7 against 12 gives -5, so 7 comes first.
     */
    public static class NumberComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.number - _p2.number;
        }

    }

    /**
     * Ascending by the most recent draw in either role, so the number drawn longest ago comes
     * first.
     */
    public static class LastDateComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;

            // For example, lastDate 100 and bonusLastDate 250 give 250; a role never drawn (0)
            // drops out whenever the other date is positive.
            long lastDate1 = Math.max(_p1.lastDate, _p1.bonusLastDate);
            long lastDate2 = Math.max(_p2.lastDate, _p2.bonusLastDate);

            return (lastDate1 > lastDate2) ? 1 : ((lastDate1 < lastDate2) ? -1
                    : 0);
        }
    }

    /**
     * Ascending by the first draw in either role; a number never drawn in either role gets 0, so
     * it sorts ahead of any number with a positive date.
     */
    public static class FirstDateComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;

            long firstDate1 = earliestFirstDate(_p1);
            long firstDate2 = earliestFirstDate(_p2);

            return (firstDate1 > firstDate2) ? 1
                    : ((firstDate1 < firstDate2) ? -1 : 0);
        }

        /**
         * The earlier of the main and bonus first dates; a date of 0 (never drawn in that role)
         * is left out.
         */
        private static long earliestFirstDate(NumberStats stats) {
            // Uses firstDate when there is no bonus date, or when firstDate is set and earlier;
            // otherwise it uses bonusFirstDate. For example, firstDate 0 with bonusFirstDate 500
            // gives 500, firstDate 300 with bonusFirstDate 500 gives 300, and both 0 gives 0.
            return stats.bonusFirstDate == 0 || (stats.firstDate != 0
                    && stats.firstDate < stats.bonusFirstDate) ? stats.firstDate
                    : stats.bonusFirstDate;
        }
    }

    /**
     * Ascending by total appearances, main plus bonus; for example, a total of 7 + 2 = 9 sorts
     * after 8 + 0 = 8.
     */
    public static class AscAllFrequencyComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            int f1 = _p1.frequency + _p1.bonusFrequency;
            int f2 = _p2.frequency + _p2.bonusFrequency;

            return f1 - f2;
        }
    }

    /**
     * Same totals as AscAllFrequencyComparator with the operands swapped, so the most-drawn number
     * comes first.
     */
    public static class DescAllFrequencyComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            int f1 = _p1.frequency + _p1.bonusFrequency;
            int f2 = _p2.frequency + _p2.bonusFrequency;

            return f2 - f1;
        }
    }

    /**
     * Ascending by main-draw count only; bonus appearances play no part.
     */
    public static class AscFrequencyComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.frequency - _p2.frequency;
        }
    }

    /**
     * Descending by main-draw count only, by swapping the operands.
     */
    public static class DescFrequencyComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p2.frequency - _p1.frequency;
        }
    }

    /**
     * Ascending by dueFreq, which already contains any counts added through incrBonusDueFreq.
     */
    public static class DueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.dueFreq - _p2.dueFreq;
        }
    }

    /**
     * Ascending by dueFreq plus bonusDueFreq; for example, 5 and 2 give a key of 7.
     */
    public static class AllDueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            int f1 = _p1.dueFreq + _p1.bonusDueFreq;
            int f2 = _p2.dueFreq + _p2.bonusDueFreq;
            return f1 - f2;
        }
    }

    /**
     * Ascending by hotDueFreq; ColdDueFreqComparator below does the same for coldDueFreq.
     */
    public static class HotDueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.hotDueFreq - _p2.hotDueFreq;
        }
    }

    public static class ColdDueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.coldDueFreq - _p2.coldDueFreq;
        }
    }

    /**
     * Ascending by probability, tested explicitly because the field is a long.
     */
    public static class ProbabilityComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return (_p1.probability > _p2.probability) ? 1
                    : ((_p1.probability < _p2.probability) ? -1 : 0);
        }
    }

    /**
     * Ascending by bonusFrequency; DescBonusFrequencyComparator below swaps the operands for the
     * reverse order.
     */
    public static class AscBonusFrequencyComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.bonusFrequency - _p2.bonusFrequency;
        }
    }

    public static class DescBonusFrequencyComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p2.bonusFrequency - _p1.bonusFrequency;
        }
    }

    /**
     * Ascending by bonusProbability, tested explicitly because the field is a long.
     */
    public static class BonusProbabilityComparator implements Comparator {

        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return (_p1.bonusProbability > _p2.bonusProbability) ? 1
                    : ((_p1.bonusProbability < _p2.bonusProbability) ? -1 : 0);
        }
    }

    /**
     * Ascending by a bonus-only counter; this comparator and the two after it read counters that
     * hold only the incrBonus… increments.
     */
    public static class BonusDueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.bonusDueFreq - _p2.bonusDueFreq;
        }
    }

    public static class BonusHotDueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.bonusHotDueFreq - _p2.bonusHotDueFreq;
        }
    }

    public static class BonusColdDueFreqComparator implements Comparator {
        public int compare(Object o1, Object o2) throws ClassCastException {
            final NumberStats _p1 = (NumberStats) o1;
            final NumberStats _p2 = (NumberStats) o2;
            return _p1.bonusColdDueFreq - _p2.bonusColdDueFreq;
        }
    }

    /**
     * Starts with every count, percentage, probability and date at 0, the arrays null and the
     * flags false; callers then fill it through the incr methods and setters.
     */
    public NumberStats(int number) {
        this.number = number;
    }

    /**
     * Assigns each argument straight to its field; the three arrays are kept as given, not copied.
     */
    public NumberStats(final int number, final int frequency,
            final float percentage, int dueFreq, int hotDueFreq,
            int coldDueFreq, final long probability, final long firstDate,
            final long lastDate, final int bonusFrequency,
            final float bonusPercentage, int bonusDueFreq,
            int bonusHotDueFreq, int bonusColdDueFreq,
            final long bonusProbability, final long bonusFirstDate,
            final long bonusLastDate, int[] hits, int[] skips,
            HitSkipHistory[] hitskipHistory) {
        this.number = number;
        this.frequency = frequency;
        this.percentage = percentage;
        this.dueFreq = dueFreq;
        this.hotDueFreq = hotDueFreq;
        this.coldDueFreq = coldDueFreq;
        this.probability = probability;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
        this.bonusFrequency = bonusFrequency;
        this.bonusPercentage = bonusPercentage;
        this.bonusDueFreq = bonusDueFreq;
        this.bonusHotDueFreq = bonusHotDueFreq;
        this.bonusColdDueFreq = bonusColdDueFreq;
        this.bonusProbability = bonusProbability;
        this.bonusFirstDate = bonusFirstDate;
        this.bonusLastDate = bonusLastDate;
        this.hits = hits;
        this.skips = skips;
        this.hitskipHistory = hitskipHistory;
    }

    /**
     * Each incr method adds one with no bound check; the bonus due versions below raise two
     * counters at once.
     */
    public void incrFrequency() {
        frequency++;
    }

    public void incrBonusFrequency() {
        bonusFrequency++;
    }

    public void incrDueFreq() {
        dueFreq++;
    }

    public void incrHotDueFreq() {
        hotDueFreq++;
    }

    public void incrColdDueFreq() {
        coldDueFreq++;
    }

    /**
     * Raises dueFreq as well as bonusDueFreq, so dueFreq counts bonus increments too;
     * incrBonusHotDueFreq and incrBonusColdDueFreq follow the same pattern.
     */
    public void incrBonusDueFreq() {
        dueFreq++;
        bonusDueFreq++;
    }

    public void incrBonusHotDueFreq() {
        hotDueFreq++;
        bonusHotDueFreq++;
    }

    public void incrBonusColdDueFreq() {
        coldDueFreq++;
        bonusColdDueFreq++;
    }

    /**
     * Returns the number boxed as an Integer, for use where an object key is needed.
     */
    public Object getKey() {
        return new Integer(number);
    }

    /**
     * Writes the scalar fields in constructor order, separated by spaces, leaving out the arrays
     * and flags. Main dates go through Date.toString, so a 0 date prints as the epoch instant,
     * while bonus dates go through LottoHelper.formatDate.
     */
    public String toLongString() {
        return new StringBuffer().append(number).append(" ").append(frequency)
                .append(" ").append(percentage).append(" ").append(dueFreq)
                .append(" ").append(hotDueFreq).append(" ").append(coldDueFreq)
                .append(" ").append(probability).append(" ").append(
                        new Date(firstDate).toString()).append(" ").append(
                        new Date(lastDate).toString()).append(" ").append(
                        bonusFrequency).append(" ").append(bonusPercentage)
                .append(" ").append(bonusDueFreq).append(" ").append(
                        bonusHotDueFreq).append(" ").append(bonusColdDueFreq)
                .append(" ").append(bonusProbability).append(" ").append(
                        LottoHelper.formatDate(bonusFirstDate)).append(" ")
                .append(LottoHelper.formatDate(bonusLastDate)).toString();
    }

    /**
     * Only the number, so lists of these objects print as plain numbers.
     */
    public String toString() {
        return String.valueOf(number);
    }

    /**
     * @return Returns the bonusFrequency.
     */
    public int getBonusFrequency() {
        return bonusFrequency;
    }

    /**
     * @param bonusFrequency
     *            The bonusFrequency to set.
     */
    public void setBonusFrequency(int bonusFrequency) {
        this.bonusFrequency = bonusFrequency;
    }

    /**
     * @return Returns the frequency.
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * @param frequency
     *            The frequency to set.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * @return Returns the number.
     */
    public int getNumber() {
        return number;
    }

    /**
     * @param number
     *            The number to set.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @return Returns the percentage.
     */
    public float getPercentage() {
        return percentage;
    }

    /**
     * @param percentage
     *            The percentage to set.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    /**
     * @return Returns the firstDate.
     */
    public long getFirstDate() {
        return firstDate;
    }

    /**
     * @param firstDate
     *            The firstDate to set.
     */
    public void setFirstDate(long firstDate) {
        this.firstDate = firstDate;
    }

    /**
     * @return Returns the lastDate.
     */
    public long getLastDate() {
        return lastDate;
    }

    /**
     * @param lastDate
     *            The lastDate to set.
     */
    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * @return Returns the bonusPercentage.
     */
    public float getBonusPercentage() {
        return bonusPercentage;
    }

    /**
     * @param bonusPercentage
     *            The bonusPercentage to set.
     */
    public void setBonusPercentage(float bonusPercentage) {
        this.bonusPercentage = bonusPercentage;
    }

    /**
     * @return Returns the probability.
     */
    public long getProbability() {
        return probability;
    }

    /**
     * @param probability
     *            The probability to set.
     */
    public void setProbability(long probability) {
        this.probability = probability;
    }

    /**
     * @return Returns the bonusProbability.
     */
    public long getBonusProbability() {
        return bonusProbability;
    }

    /**
     * @param bonusProbability
     *            The bonusProbability to set.
     */
    public void setBonusProbability(long bonusProbability) {
        this.bonusProbability = bonusProbability;
    }

    /**
     * @return Returns the bonusFirstDate.
     */
    public long getBonusFirstDate() {
        return bonusFirstDate;
    }

    /**
     * @param bonusFirstDate
     *            The bonusFirstDate to set.
     */
    public void setBonusFirstDate(long bonusFirstDate) {
        this.bonusFirstDate = bonusFirstDate;
    }

    /**
     * @return Returns the bonusLastDate.
     */
    public long getBonusLastDate() {
        return bonusLastDate;
    }

    /**
     * @param bonusLastDate
     *            The bonusLastDate to set.
     */
    public void setBonusLastDate(long bonusLastDate) {
        this.bonusLastDate = bonusLastDate;
    }

    /**
     * @return Returns the dueFreq.
     */
    public int getDueFreq() {
        return dueFreq;
    }

    /**
     * @param dueFreq
     *            The dueFreq to set.
     */
    public void setDueFreq(int dueFreq) {
        this.dueFreq = dueFreq;
    }

    /**
     * @return Returns the hotDueFreq.
     */
    public int getHotDueFreq() {
        return hotDueFreq;
    }

    /**
     * @param hotDueFreq
     *            The hotDueFreq to set.
     */
    public void setHotDueFreq(int hotDueFreq) {
        this.hotDueFreq = hotDueFreq;
    }

    /**
     * @return Returns the hits.
     */
    public int[] getHits() {
        // The returned array is the stored one, so a caller's writes change this object.
        return hits;
    }

    /**
     * @param hits
     *            The hits to set.
     */
    public void setHits(int[] hits) {
        this.hits = hits;
    }

    /**
     * @return Returns the skips.
     */
    public int[] getSkips() {
        return skips;
    }

    /**
     * @param skips
     *            The skips to set.
     */
    public void setSkips(int[] skips) {
        this.skips = skips;
    }

    /**
     * @return Returns the hitskipHistory.
     */
    public HitSkipHistory[] getHitSkipHistory() {
        // Returns the stored array itself, as set by the constructor or setter.
        return hitskipHistory;
    }

    /**
     * @param hitskipHistory
     *            The hitskipHistory to set.
     */
    public void setHitSkipHistory(HitSkipHistory[] hitskipHistory) {
        this.hitskipHistory = hitskipHistory;
    }

    /**
     * @return Returns the coldDueFreq.
     */
    public int getColdDueFreq() {
        return coldDueFreq;
    }

    /**
     * @param coldDueFreq
     *            The coldDueFreq to set.
     */
    public void setColdDueFreq(int coldDueFreq) {
        this.coldDueFreq = coldDueFreq;
    }

    /**
     * @return Returns the bonusDueFreq.
     */
    public int getBonusDueFreq() {
        return bonusDueFreq;
    }

    /**
     * @param bonusDueFreq
     *            The bonusDueFreq to set.
     */
    public void setBonusDueFreq(int bonusDueFreq) {
        this.bonusDueFreq = bonusDueFreq;
    }

    /**
     * @return Returns the bonusHotDueFreq.
     */
    public int getBonusHotDueFreq() {
        return bonusHotDueFreq;
    }

    /**
     * @param bonusHotDueFreq
     *            The bonusHotDueFreq to set.
     */
    public void setBonusHotDueFreq(int bonusHotDueFreq) {
        this.bonusHotDueFreq = bonusHotDueFreq;
    }

    /**
     * @return Returns the bonusColdDueFreq.
     */
    public int getBonusColdDueFreq() {
        return bonusColdDueFreq;
    }

    /**
     * @param bonusColdDueFreq
     *            The bonusColdDueFreq to set.
     */
    public void setBonusColdDueFreq(int bonusColdDueFreq) {
        this.bonusColdDueFreq = bonusColdDueFreq;
    }

    /**
     * @return Returns the isHot.
     */
    public boolean isHot() {
        return isHot;
    }

    /**
     * @param isHot
     *            The isHot to set.
     */
    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * @return Returns the isCold.
     */
    public boolean isCold() {
        return isCold;
    }

    /**
     * @param isCold
     *            The isCold to set.
     */
    public void setCold(boolean isCold) {
        this.isCold = isCold;
    }

    /**
     * @return Returns the isDue.
     */
    public boolean isDue() {
        return isDue;
    }

    /**
     * @param isDue
     *            The isDue to set.
     */
    public void setDue(boolean isDue) {
        this.isDue = isDue;
    }

    /**
     * One shared instance per comparator; none of them holds state, so the same object can serve
     * every sort.
     */
    public static NumberComparator NUM_CMP = new NumberComparator();

    public static FirstDateComparator FIRST_DATE_CMP = new FirstDateComparator();

    public static LastDateComparator LAST_DATE_CMP = new LastDateComparator();

    public static AscFrequencyComparator ASC_FREQ_CMP = new AscFrequencyComparator();

    public static DescFrequencyComparator DESC_FREQ_CMP = new DescFrequencyComparator();

    public static AscAllFrequencyComparator ASC_ALL_FREQ_CMP = new AscAllFrequencyComparator();

    public static DescAllFrequencyComparator DESC_ALL_FREQ_CMP = new DescAllFrequencyComparator();

    public static DueFreqComparator DUE_CMP = new DueFreqComparator();

    public static AllDueFreqComparator ALL_DUE_CMP = new AllDueFreqComparator();

    public static HotDueFreqComparator HOT_DUE_CMP = new HotDueFreqComparator();

    public static ColdDueFreqComparator COLD_DUE_CMP = new ColdDueFreqComparator();

    public static ProbabilityComparator PROB_CMP = new ProbabilityComparator();

    public static AscBonusFrequencyComparator ASC_BONUS_FREQ_CMP = new AscBonusFrequencyComparator();

    public static DescBonusFrequencyComparator DESC_BONUS_FREQ_CMP = new DescBonusFrequencyComparator();

    public static BonusDueFreqComparator BONUS_DUE_CMP = new BonusDueFreqComparator();

    public static BonusHotDueFreqComparator BONUS_HOT_DUE_CMP = new BonusHotDueFreqComparator();

    public static BonusColdDueFreqComparator BONUS_COLD_DUE_CMP = new BonusColdDueFreqComparator();

    public static BonusProbabilityComparator BONUS_PROB_CMP = new BonusProbabilityComparator();
}
