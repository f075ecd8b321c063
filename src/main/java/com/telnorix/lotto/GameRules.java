package com.telnorix.lotto;

import com.telnorix.util.StringHelper;
import com.telnorix.xml.XmlMetaData;

import java.util.Comparator;
import java.util.Locale;

/**
 * This class represents rules of Lottery games.
 * 
 */
public class GameRules implements Cloneable {
	public final static String TAG_GAME_RULE = "GameRules";
	public final static String TAG_NAME = "Name";
	public final static String TAG_SEQUENTIAL_MAX = "ConsecutiveMax";
	public final static String TAG_FIXED_DIFF_MAX = "FixedDiffMax";
	public final static String TAG_PATTERN_MAX = "PatternMax";
	public final static String TAG_MIN_NUMBER = "MinNumber";
	public final static String TAG_MAX_NUMBER = "MaxNumber";
	public final static String TAG_MIN_SUM = "MinSum";
	public final static String TAG_MAX_SUM = "MaxSum";
	public final static String TAG_REGULAR_NUMBERS = "RegularNumbers";
	public final static String TAG_REPEATABLE_NUMBERS = "RepeatableNumbers";
	public final static String TAG_BONUS_MIN_NUMBER = "BonusMinNumber";
	public final static String TAG_BONUS_MAX_NUMBER = "BonusMaxNumber";
	public final static String TAG_BONUS_NUMBERS = "BonusNumbers";
	public final static String TAG_BONUS_NAME = "BonusName";
	public final static String TAG_TICKET_PRICE = "TicketPrice";
	public final static String TAG_DRAWING_DAYS = "DrawingDays";
	public final static String TAG_LOCALE = "Locale";
	public final static String TAG_PRIZES = "Prizes";
	public final static String TAG_CONTACT = "Contact";
	public final static String TAG_USER_INPUT_ONLY = "UserInputOnly";

	/**
	 * This class compares game by names.
	 */
	public static class NameComparator implements Comparator {

		/**
		 * Orders by name using case-sensitive String ordering. Both arguments must be GameRules
		 * with non-null names, or a ClassCastException or NullPointerException is thrown.
		 */
		public int compare(Object obj1, Object obj2) throws ClassCastException {
			GameRules rules1 = (GameRules) obj1;
			GameRules rules2 = (GameRules) obj2;
			return rules1.getName().compareTo(rules2.getName());
		}
	}

	/**
	 * The comparator holds no state, so this one instance can be shared.
	 */
	public final static NameComparator NAME_CMP = new NameComparator();

	/**
	 * This constructor initializes fields of this class. An exception is
	 * thrown if the name is missing, if regularNumbers is negative or if
	 * minNumber is negative (except for the "New Jersey Lotzee" game).
	 * 
	 * @param name
	 *            unique name of the game.
	 * @param minNumber
	 *            minimum valid regular number
	 * @param maxNumber
	 *            maximum valid regular number
	 * @param bonusNumbers
	 *            number of bonus numbers.
	 * @param bonusMinNumber
	 *            minimum valid bonus number
	 * @param bonusMaxNumber
	 *            maximum valid bonus number
	 * @param regularNumbers
	 *            number of regular numbers, must not be negative
	 * @param ticketPrice
	 *            price of ticket for playing this game.
	 * @param prizes
	 *            prizes for respective winning matches.
	 * @param drawingDays
	 *            names of drawing days.
	 * @param locale
	 *            locale.
	 * @param contact
	 *            contact for the game.
	 * @param repeatableNumbers
	 *            true if allow same number repeated in regular numbers
	 * @param userInputOnly
	 *            true if system should allow only play with user input numbers
	 *            only, otherwise quick-pick option is available.
	 * @param bonusName
	 *            name of the bonus number column.
	 * @param gameFilterAttrArr
	 *            this is the filter attribute array. If it's null, no filters
	 *            will be applied on the game.
	 */
	public GameRules(String name, int minNumber, int maxNumber,
			int bonusNumbers, int bonusMinNumber, int bonusMaxNumber,
			int regularNumbers, float ticketPrice, String[] prizes,
			String[] drawingDays, Locale locale, Contact contact,
			boolean repeatableNumbers, boolean userInputOnly, String bonusName,
			XmlMetaData.Attribute[] gameFilterAttrArr) {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("Illegal game name " + name
					+ "==>" + this.toShortString());
		}
		this.name = name;
		this.minNumber = minNumber;
		this.maxNumber = maxNumber;
		// A negative count is clamped to 0, so hasBonusNumbers() returns false and getPicks()
		// counts no bonus numbers.
		this.bonusNumbers = bonusNumbers < 0 ? 0 : bonusNumbers;
		// Negative bonus bounds fall back to the regular range. For example, newGameRules defaults
		// bonusMaxNumber to -1, so a game with MaxNumber 49 and no BonusMaxNumber tag accepts
		// bonus numbers up to 49.
		this.bonusMinNumber = bonusMinNumber < 0 ? (minNumber)
				: bonusMinNumber;
		this.bonusMaxNumber = bonusMaxNumber < 0 ? (maxNumber)
				: bonusMaxNumber;
		this.regularNumbers = regularNumbers;
		this.ticketPrice = ticketPrice;
		this.prizes = prizes;
		this.drawingDays = drawingDays;
		// A null locale defaults to Locale.US.
		this.locale = locale == null ? Locale.US : locale;
		this.contact = contact;
		this.repeatableNumbers = repeatableNumbers;
		this.userInputOnly = userInputOnly;
		// A null or empty bonus name becomes "Bonus Number".
		this.bonusName = bonusName == null || bonusName.length() == 0 ? "Bonus Number"
				: bonusName;
		// An empty array stands in for null, so the filter manager always receives an array.
		if (gameFilterAttrArr == null) {
			gameFilterAttrArr = new XmlMetaData.Attribute[0];
		}
		// The filter manager is built before the range checks below run and is handed this partly
		// validated object. If a check throws, the whole object is discarded.
		this.filterManager = new GameFilterManager(this, gameFilterAttrArr);
		// A negative minNumber is accepted only for the game named exactly "New Jersey Lotzee",
		// and becomes 0 there, also for the bonus minimum taken from it; every other name is
		// rejected.
		if (minNumber < 0) {
			if (name.equals("New Jersey Lotzee") == false) {
				throw new IllegalArgumentException("Illegal minNumber "
						+ minNumber + " for game " + name + "==>"
						+ this.toShortString());
			}
			minNumber = 0;
			this.minNumber = minNumber;
			if (this.bonusMinNumber < 0) {
				this.bonusMinNumber = minNumber;
			}
		}
		// A missing RegularNumbers tag leaves the factory default of -1, so newGameRules fails
		// here instead of building a game with no regular numbers.
		if (regularNumbers < 0) {
			throw new IllegalArgumentException("Illegal regularNumbers "
					+ regularNumbers + " for game " + name + "==>"
					+ this.toShortString());
		}
	}

	public String toString() {
		// The full XML form is returned, which includes the contact and the active filters.
		return this.toXml().toString(2);
	}

	public String toShortString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(",name=").append(name);
		sb.append(",minNumber=").append(minNumber);
		sb.append(",maxNumber=").append(maxNumber);
		sb.append(",bonusNumbers=").append(bonusNumbers);
		sb.append(",bonusName=").append(bonusName);
		sb.append(",bonusMinNumber=").append(bonusMinNumber);
		sb.append(",bonusMaxNumber=").append(bonusMaxNumber);
		sb.append(",regularNumbers=").append(regularNumbers);
		sb.append(",ticketPrice=").append(ticketPrice);
		sb.append(",prizes=").append(prizes);
		sb.append(",drawingDays=").append(drawingDays);
		sb.append(",locale=").append(locale);
		sb.append(",contact=").append(contact);
		sb.append(",repeatableNumbers=").append(repeatableNumbers);
		sb.append(",userInputOnly=").append(userInputOnly);
		return sb.toString();
	}

	/**
	 * This factory method constructs a GameRules from XML attributes.
	 * 
	 * @param attr
	 *            XML Attributes.
	 * @return a new GameRules object.
	 */
	public static GameRules newGameRules(XmlMetaData.Attribute attr) {
		if (attr == null) {
			throw new IllegalArgumentException("null attribute");
		}
		try {
			String name = null;
			int minNumber = 0;
			int maxNumber = -1;
			int bonusNumbers = 0;
			String bonusName = "Bonus Number";
			int bonusMinNumber = 0;
			int bonusMaxNumber = -1;
			int regularNumbers = -1;
			float ticketPrice = 0;
			String[] prizes = null;
			String[] drawingDays = null;
			Locale locale = Locale.US;
			Contact contact = null;
			boolean repeatableNumbers = false;
			boolean userInputOnly = false;

			// GameFilter children are collected here and passed to the constructor, which treats
			// null as no filters.
			XmlMetaData.Attribute[] gameFilterAttrArr = attr
					.getAttributes("GameFilter");
			// Each tag is read in its own try block. A missing or unparsable tag keeps the default
			// set above, and the remaining tags are still read.
			try {

				name = attr.getString(TAG_NAME);
			} catch (Throwable t0) {
			}
			try {

				minNumber = attr.getInteger(TAG_MIN_NUMBER);
			} catch (Throwable t0) {
			}
			try {

				maxNumber = attr.getInteger(TAG_MAX_NUMBER);
			} catch (Throwable t0) {
			}
			try {

				bonusNumbers = attr.getInteger(TAG_BONUS_NUMBERS);
			} catch (Throwable t0) {
			}
			try {

				bonusMinNumber = attr.getInteger(TAG_BONUS_MIN_NUMBER);
			} catch (Throwable t0) {
			}
			try {

				bonusMaxNumber = attr.getInteger(TAG_BONUS_MAX_NUMBER);
			} catch (Throwable t0) {
			}
			try {

				regularNumbers = attr.getInteger(TAG_REGULAR_NUMBERS);
			} catch (Throwable t0) {
			}
			try {

				ticketPrice = attr.getFloat(TAG_TICKET_PRICE);
			} catch (Throwable t0) {
			}
			try {

				String p = attr.getString(TAG_PRIZES);
				if (p != null) {
					// Any of space, comma, semicolon, colon, tab or newline separates entries.
					// toXml joins them with commas, so entries that contain none of these survive
					// the round trip.
					prizes = StringHelper.split(p, " ,;:\t\n");
				}
			} catch (Throwable t0) {
			}
			try {

				String p = attr.getString(TAG_DRAWING_DAYS);
				if (p != null) {
					drawingDays = StringHelper.split(p, " ,;:\t\n");
				}
			} catch (Throwable t0) {
			}
			try {

				bonusName = attr.getString(TAG_BONUS_NAME);
			} catch (Throwable t0) {
			}
			try {

				String s = attr.getString(TAG_LOCALE);
				// A locale is read from "language.country" or "language.country.variant". Any
				// other number of parts keeps Locale.US.
				String[] lang_country = StringHelper.split(s, ".");
				if (lang_country.length == 2) {
					locale = new Locale(lang_country[0], lang_country[1]);
				} else if (lang_country.length == 3) {
					locale = new Locale(lang_country[0], lang_country[1],
							lang_country[2]);
				}
			} catch (Throwable t0) {
			}
			try {

				XmlMetaData.Attribute attr0 = attr.getAttribute(TAG_CONTACT);
				contact = Contact.newContact(attr0);
			} catch (Throwable t0) {
			}
			try {

				repeatableNumbers = attr.getBoolean(TAG_REPEATABLE_NUMBERS);
			} catch (Throwable t0) {
			}
			try {

				userInputOnly = attr.getBoolean(TAG_USER_INPUT_ONLY);
			} catch (Throwable t0) {
			}

			return new GameRules(name, minNumber, maxNumber,
					bonusNumbers, bonusMinNumber, bonusMaxNumber,
					regularNumbers, ticketPrice, prizes, drawingDays, locale,
					contact, repeatableNumbers, userInputOnly, bonusName,
					gameFilterAttrArr);
		} catch (RuntimeException rte) {
			throw rte;
		} catch (Throwable t) {
			throw new IllegalArgumentException(t.toString());
		}
	}

	/**
	 * Equality depends only on the name, which matches hashCode. Two rules with the same name but
	 * different ranges are equal. The argument must be a GameRules.
	 */
	public boolean equals(Object obj) {
		GameRules other = (GameRules) obj;
		return name.equals(other.name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Returns number of bonus numbers.
	 * 
	 * @return number of bonus numbers.
	 */
	public int getBonusNumbers() {
		return bonusNumbers;
	}

	/**
	 * Returns true if this game has bonus numbers.
	 * 
	 * @return true if this game has bonus numbers otherwise, it returns false
	 */
	public boolean hasBonusNumbers() {
		return bonusNumbers > 0;
	}

	/**
	 * Sets bonus numbers associated with this game
	 * 
	 * @param bonusNumbers
	 *            number of bonus numbers assigned to this game.
	 */
	public void setBonusNumbers(int bonusNumbers) {
		// No clamping happens here, unlike the constructor, so a negative count is stored as
		// given.
		this.bonusNumbers = bonusNumbers;
	}

	/**
	 * Returns minimum bonus number for this game.
	 * 
	 * @return minimum bonus number for this game.
	 */
	public int getBonusMinNumber() {
		return bonusMinNumber;
	}

	/**
	 * Sets minimum bonus number for this game.
	 * 
	 * @param bonusMinNumber
	 *            minimum valid bonus number for this game.
	 */
	public void setBonusMinNumber(int bonusMinNumber) {
		this.bonusMinNumber = bonusMinNumber;
	}

	/**
	 * Returns maximum bonus number for this game.
	 * 
	 * @return maximum bonus number for this game.
	 */
	public int getBonusMaxNumber() {
		return bonusMaxNumber;
	}

	/**
	 * Sets maximum bonus number for this game.
	 * 
	 * @param bonusMaxNumber
	 *            maximum valid bonus number for this game.
	 */
	public void setBonusMaxNumber(int bonusMaxNumber) {
		this.bonusMaxNumber = bonusMaxNumber;
	}

	/**
	 * Returns unique name of this game.
	 * 
	 * @return unique name of this game.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets unique name of this game.
	 * 
	 * @param name
	 *            unique name of this game.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns name of bonus number.
	 * 
	 * @return name of bonus number.
	 */
	public String getBonusName() {
		return bonusName;
	}

	/**
	 * Sets name of bonus number.
	 * 
	 * @param name
	 *            name of bonus number.
	 */
	public void setBonusName(String name) {
		// A null or empty name falls back to "Bonus Number", the same as in the constructor.
		this.bonusName = name == null || name.length() == 0 ? "Bonus Number"
				: name;
	}

	/**
	 * Returns minimum valid regular number.
	 * 
	 * @return minimum valid regular number.
	 */
	public int getMinNumber() {
		return minNumber;
	}

	/**
	 * Sets minimum valid regular number.
	 * 
	 * @param minNumber
	 *            minimum valid regular number associated with this game.
	 */
	public void setMinNumber(int minNumber) {
		this.minNumber = minNumber;
	}

	/**
	 * Returns maximum valid regular number.
	 * 
	 * @return maximum valid regular number.
	 */
	public int getMaxNumber() {
		return maxNumber;
	}

	/**
	 * Sets maximum valid regular number
	 * 
	 * @param maxNumber
	 *            maximum valid regular number associated with this game.
	 */
	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	/**
	 * Returns number of regular numbers.
	 * 
	 * @return number of regular numbers.
	 */
	public int getRegularNumbers() {
		return regularNumbers;
	}

	/**
	 * Sets number of regular numbers.
	 * 
	 * @param regularNum
	 *            number of regular numbers associated with this game.
	 */
	public void setRegularNumbers(int regularNum) {
		this.regularNumbers = regularNum;
	}

	/**
	 * Returns price of a ticket.
	 * 
	 * @return price of a ticket.
	 */
	public float getTicketPrice() {
		return ticketPrice;
	}

	/**
	 * Sets ticket price.
	 * 
	 * @param ticketPrice
	 *            ticket price associated with this game.
	 */
	public void setTicketPrice(float ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	/**
	 * Returns contact information for the game.
	 * 
	 * @return contact information for the game.
	 */
	public Contact getContact() {
		return contact;
	}

	/**
	 * Sets contact information for the game.
	 * 
	 * @param contact
	 *            contact information for the game.
	 */
	public void setContact(Contact contact) {
		this.contact = contact;
	}

	/**
	 * Returns drawing days.
	 * 
	 * @return drawing days.
	 */
	public String[] getDrawingDays() {
		return drawingDays;
	}

	/**
	 * Sets drawing days.
	 * 
	 * @param drawingDays
	 *            drawing days.
	 */
	public void setDrawingDays(String[] drawingDays) {
		this.drawingDays = drawingDays;
	}

	/**
	 * Returns prizes associated with this game.
	 * 
	 * @return prizes associated with this game.
	 */
	public String[] getPrizes() {
		return prizes;
	}

	/**
	 * Sets prizes associated with this game.
	 * 
	 * @param prizes
	 *            prizes
	 */
	public void setPrizes(String[] prizes) {
		this.prizes = prizes;
	}

	/**
	 * Returns locale for this game.
	 * 
	 * @return locale for this game.
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Sets locale for this game
	 * 
	 * @param locale
	 *            locale for this game.
	 */
	public void setLocale(Locale locale) {
		// Null is accepted here, and toXml then leaves out the Locale tag.
		this.locale = locale;
	}

	/**
	 * Determines if same number can be used for multiple regular numbers
	 * 
	 * @return true if same number can be used for multiple regular numbers
	 *         otherwise false
	 */
	public boolean isRepeatableNumbers() {
		return repeatableNumbers;
	}

	/**
	 * This method specifies if same number can be used for multiple regular
	 * numbers
	 * 
	 * @param repeatableNumbers
	 *            true if same number can be used for multiple regular numbers
	 */
	public void setRepeatableNumbers(boolean repeatableNumbers) {
		this.repeatableNumbers = repeatableNumbers;
	}

	/**
	 * Determines if user can pick only numbers or automatic pick option is
	 * allowed as well
	 * 
	 * @return true if user can pick only numbers, false if automatic pick option
	 *         is allowed as well
	 */
	public boolean isUserInputOnly() {
		return userInputOnly;
	}

	/**
	 * This method specifies user input only or if autopick option if allowed as
	 * well.
	 * 
	 * @param userInputOnly
	 *            true if user input only, false if autopick option if allowed as
	 *            well
	 */
	public void setUserInputOnly(boolean userInputOnly) {
		this.userInputOnly = userInputOnly;
	}

	/**
	 * This method returns total number of picks.
	 * 
	 * @return total number of picks.
	 */
	public int getPicks() {
		// For example, 5 regular numbers plus 1 bonus number gives 6 picks.
		return this.getRegularNumbers() + this.getBonusNumbers();
	}

	/**
	 * Dispatches to the bonus range when bonusNumber is true, and to the regular range otherwise.
	 */
	public boolean isValidNumber(boolean bonusNumber, int number) {
		return bonusNumber ? this.isValidBonusNumber(number)
				: this.isValidRegularNumber(number);
	}

	/**
	 * This method returns true if number is within the range of minNumber and
	 * maxNumber; otherwise it returns false.
	 * 
	 * @param number
	 *            integer number to validate
	 * @return true if number is within the range of minNumber and maxNumber
	 */
	public boolean isValidRegularNumber(int number) {
		// Both bounds are inclusive. With minNumber 1 and maxNumber 49, 1 and 49 are valid while 0
		// and 50 are not.
		return number >= minNumber && number <= maxNumber;
	}

	/**
	 * This method returns true if number is within the range of bonusMinNumber
	 * and bonusMaxNumber; otherwise it returns false.
	 * 
	 * @param number
	 *            integer number to validate
	 * @return true if number is within the range of bonusMinNumber and bonus
	 *         MaxNumber
	 */
	public boolean isValidBonusNumber(int number) {
		// Both bonus bounds are inclusive, in the same way as the regular range.
		return number >= bonusMinNumber && number <= bonusMaxNumber;
	}

	/**
	 * This method returns game filter manager.
	 * 
	 * @return game filter manager for this game.
	 */
	public GameFilterManager getGameFilterManager() {
		return this.filterManager;
	}

	/**
	 * Set game filter manager.
	 * 
	 * @param filterManager
	 *            manager for the filters for this game.
	 */
	public void setGameFilterManager(GameFilterManager filterManager) {
		this.filterManager = filterManager;
	}

	/**
	 * This method returns a country of the game.
	 * 
	 * @return a country of the game.
	 */
	public String getCountry() {
		// Returns null when no contact is assigned.
		Contact contact = this.getContact();
		if (contact != null) {
			return contact.getCountry();
		}
		return null;
	}

	/**
	 * Determines if there is a country associated with the game. This method
	 * returns true, if a contact has been assigned to this game and that
	 * contact has a non-empty country.
	 * 
	 * @return true, if a contact has been assigned to this game and that
	 *         contact has a non-empty country.
	 */
	public boolean hasCountry() {
		Contact contact = this.getContact();
		if (contact != null) {
			if (contact.getCountry() == null
					|| contact.getCountry().length() <= 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	public String[] getStates() {
		Contact contact = this.getContact();
		if (contact != null) {
			return contact.getStates();
		}
		return null;
	}

	/**
	 * This method determines if this game is provided in the given country and
	 * state. This method returns true, if a contact has been assigned to this
	 * game, its country matches the given country and the given state is on
	 * its list of states.
	 * 
	 * @param country
	 *            country for which we need to validate.
	 * @param state
	 *            state for which we need to validate.
	 * @return true, if contact has been assigned to this game, its country
	 *         matches and the state is on the list.
	 */
	public boolean hasCountryAndStates(String country, String state) {
		// A null or empty state always yields false, even before the contact is looked at.
		if (state == null || state.length() == 0) {
			return false;
		}

		Contact contact = this.getContact();
		if (contact != null) {
			String cn = contact.getCountry();
			if (cn == null || cn.length() == 0) {
				return false;
			}

			String states[] = contact.getStates();
			if (states == null || states.length == 0) {
				return false;
			}
			for (int i = 0; (states != null && i < states.length); i++) {
				// Country and state are compared ignoring case. Once a contact with a country and
				// states exists, country must not be null.
				if (country.equalsIgnoreCase(cn) && states[i].equalsIgnoreCase(state)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method determines if a country and at least one non-empty state
	 * are assigned to this game.
	 * 
	 * @return true, if contact has been assigned to this game, and that contains
	 *         a country as well as at least one non-empty state.
	 */
	public boolean hasCountryAndStates() {
		Contact contact = this.getContact();
		if (contact != null) {
			String cn = contact.getCountry();
			if (cn == null || cn.length() == 0) {
				return false;
			}
			String states[] = contact.getStates();
			if (states == null || states.length == 0) {
				return false;
			}
			for (int i = 0; (states != null && i < states.length); i++) {
				// Every entry in the contact's states must be non-null; an empty string does not
				// count as a state.
				if (states[i].length() > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Determines if state(s) are assigned to the game.
	 * @return true, if state(s) are assigned to the game otherwise false.
	 */
	public boolean hasStates()  {
		Contact contact = this.getContact();
		if (contact != null) {
			String states[] = contact.getStates();
			if (states == null || states.length == 0) {
				return false;
			}
			for (int i = 0; (states != null && i < states.length); i++) {
				if (states[i].length() > 0) {
					return true;
				}
			}
		}
		return false;
	}


	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy. The prizes and drawingDays arrays, the contact and the filter
		// manager are shared with the original, so a change through one copy is seen by the other.
		return super.clone();
	}
	public XmlMetaData.Attribute toXml() {
		XmlMetaData.Attribute rootAttr = new  XmlMetaData.Attribute(TAG_GAME_RULE, "");
		
		rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_NAME, name));
		
		// Bounds are written only when positive. On reading, the missing tags take the
		// factory defaults: minNumber 0, maxNumber -1, bonusMinNumber 0, and bonusMaxNumber -1,
		// which then falls back to maxNumber.
		if (minNumber > 0) {
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_MIN_NUMBER, String.valueOf(minNumber)));
		}
		
		if (maxNumber > 0) {
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_MAX_NUMBER, String.valueOf(maxNumber)));
		}
		
		rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_BONUS_NUMBERS, String.valueOf(bonusNumbers)));
		
		if (bonusMinNumber > 0) {
			rootAttr.addAttribute(new XmlMetaData.Attribute(TAG_BONUS_MIN_NUMBER, String.valueOf(bonusMinNumber)));
		}
		
		if (bonusMaxNumber > 0) {
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_BONUS_MAX_NUMBER, String.valueOf(bonusMaxNumber)));
		}
		
		// The count is written also when it is 0, since the reader's default for a missing tag
		// is -1, which the constructor refuses.
		if (regularNumbers >= 0) {
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_REGULAR_NUMBERS, String.valueOf(regularNumbers)));
		}
	
		rootAttr.addAttribute(new XmlMetaData.Attribute(TAG_TICKET_PRICE, String.valueOf(ticketPrice)));
		
		if (prizes != null && prizes.length > 0) {
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_PRIZES, StringHelper.join(prizes, ",")));
		}
		
		if (drawingDays != null && drawingDays.length > 0) {
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_DRAWING_DAYS, StringHelper.join(drawingDays, ",")));
		}
		
		if (locale != null) {
			// The locale is always written as three dot-separated parts, with empty parts kept.
			// For example, Locale.US gives "en.US.".
			rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_LOCALE, locale.getLanguage() + '.' + locale.getCountry() + '.' + locale.getVariant()));
		}
				
		if (contact != null) {
			rootAttr.addAttribute(contact.toXml());
		}
		
		rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_REPEATABLE_NUMBERS, String.valueOf(repeatableNumbers)));
		
		rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_USER_INPUT_ONLY, String.valueOf(userInputOnly)));

		rootAttr.addAttribute(new  XmlMetaData.Attribute(TAG_BONUS_NAME, bonusName));
		
		// Only active filters are written, so inactive ones are lost when the XML is read back.
		GameFilter[] arr = filterManager.getAll();
		for (int i=0; i < arr.length; i++) {
			if (arr[i].isActive()){
				rootAttr.addAttribute(arr[i].toXml());
			}
		}
		return rootAttr;
	}
	
	/**
	 * This method copies data from an XML attribute.
	 * 
	 * @param attr
	 *            XML attribute.
	 */
	public void copy(XmlMetaData.Attribute attr) {
		// Unlike newGameRules, a tag that is absent or unparsable leaves the current field value
		// in place rather than resetting it to a default. No constructor checks run, so negative
		// bounds and counts are stored as given.
		if (attr == null) {
			throw new IllegalArgumentException("null attribute");
		}
		try {
			try {
				name = attr.getString(TAG_NAME);
			} catch (Throwable t0) {
			}
			try {
				minNumber = attr.getInteger(TAG_MIN_NUMBER);
			} catch (Throwable t0) {
			}
			try {
				maxNumber = attr.getInteger(TAG_MAX_NUMBER);
			} catch (Throwable t0) {
			}
			try {
				bonusNumbers = attr.getInteger(TAG_BONUS_NUMBERS);
			} catch (Throwable t0) {
			}
			try {
				// The value is stored as read, without the "Bonus Number" fallback that the
				// constructor and setBonusName apply.
				bonusName = attr.getString(TAG_BONUS_NAME);
			} catch (Throwable t0) {
			}
			try {
				bonusMinNumber = attr.getInteger(TAG_BONUS_MIN_NUMBER);
			} catch (Throwable t0) {
			}
			try {
				bonusMaxNumber = attr.getInteger(TAG_BONUS_MAX_NUMBER);
			} catch (Throwable t0) {
			}
			try {
				regularNumbers = attr.getInteger(TAG_REGULAR_NUMBERS);
			} catch (Throwable t0) {
			}
			try {
				ticketPrice = attr.getFloat(TAG_TICKET_PRICE);
			} catch (Throwable t0) {
			}
			try {
				String p = attr.getString(TAG_PRIZES);
				if (p != null) {
					prizes = StringHelper.split(p, " ,;:\t\n");
				}
			} catch (Throwable t0) {
			}
			try {
				String p = attr.getString(TAG_DRAWING_DAYS);
				if (p != null) {
					drawingDays = StringHelper.split(p, " ,;:\t\n");
				}
			} catch (Throwable t0) {
			}
			try {
				String s = attr.getString(TAG_LOCALE);
				String[] lang_country = StringHelper.split(s, ".");
				if (lang_country.length == 2) {
					locale = new Locale(lang_country[0], lang_country[1]);
				} else if (lang_country.length == 3) {
					locale = new Locale(lang_country[0], lang_country[1],
							lang_country[2]);
				}
			} catch (Throwable t0) {
			}
			try {
				XmlMetaData.Attribute attr0 = attr.getAttribute(TAG_CONTACT);
				contact = Contact.newContact(attr0);
			} catch (Throwable t0) {
			}
			try {
				repeatableNumbers = attr.getBoolean(TAG_REPEATABLE_NUMBERS);
			} catch (Throwable t0) {
			}
			try {
				userInputOnly = attr.getBoolean(TAG_USER_INPUT_ONLY);
			} catch (Throwable t0) {
			}
			XmlMetaData.Attribute[] gameFilterAttrArr = attr
					.getAttributes("GameFilter");
			// Filters are replaced from the GameFilter children of this attribute, not merged with
			// the existing ones.
			filterManager.reset(gameFilterAttrArr);
		} catch (RuntimeException rte) {
			throw rte;
		} catch (Throwable t) {
			throw new IllegalArgumentException(t.toString());
		}
	}

	private String name;
	private int minNumber;
	private int maxNumber;
	private int bonusNumbers;
	private String bonusName;
	private int bonusMinNumber;
	private int bonusMaxNumber;
	private int regularNumbers;
	private float ticketPrice;
	private String[] prizes;
	private String[] drawingDays;
	private Locale locale;
	private Contact contact;

	private boolean repeatableNumbers;
	private boolean userInputOnly;
	private GameFilterManager filterManager;
}
