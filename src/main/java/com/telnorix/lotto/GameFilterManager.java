/*
 * Keeps a game's filter settings as a list of GameFilter objects, plus a name-keyed map of the
 * filter objects that actually test tickets, built from that list. reset fills the list from XML
 * attributes, and add, remove and update change it. The map is rebuilt by refresh, which clear
 * calls directly and which add and the getters call when they find the map empty. refresh makes
 * sure each built-in filter has a GameFilter in the list and wraps each custom GameFilter in a
 * CustomFilter. rejectedBy runs a ticket through every map entry and returns the first one that
 * refuses it.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.filters.ConsecutiveFilter;
import com.telnorix.lotto.filters.CustomFilter;
import com.telnorix.lotto.filters.DecadesFilter;
import com.telnorix.lotto.filters.DigitsSumFilter;
import com.telnorix.lotto.filters.DozensFilter;
import com.telnorix.lotto.filters.FilterI;
import com.telnorix.lotto.filters.FixedDiffFilter;
import com.telnorix.lotto.filters.LastDigitFilter;
import com.telnorix.lotto.filters.LastDrawFilter;
import com.telnorix.lotto.filters.LowHighFilter;
import com.telnorix.lotto.filters.MustExcludeFilter;
import com.telnorix.lotto.filters.MustIncludeFilter;
import com.telnorix.lotto.filters.OddEvenFilter;
import com.telnorix.lotto.filters.PairFilter;
import com.telnorix.lotto.filters.PatternFilter;
import com.telnorix.lotto.filters.RangeFilter;
import com.telnorix.lotto.filters.SumFilter;
import com.telnorix.lotto.filters.TripleFilter;
import com.telnorix.xml.XmlMetaData;

import java.util.HashMap;

public class GameFilterManager {
	/**
	 * Each constant is both the GameFilter name looked up in the list and the key under which
	 * refresh stores the built filter; note that the value of SEQUENTIAL_FILTER is
	 * "ConsecutiveFilter".
	 */
	public static final String ODD_EVEN_FILTER = "OddEvenFilter";
	public static final String LOW_HIGH_FILTER = "LowHighFilter";
	public static final String RANGE_FILTER = "RangeFilter";
	public static final String SUM_FILTER = "SumFilter";
	public static final String LAST_DIGIT_FILTER = "LastDigitFilter";
	public static final String DIGITS_SUM_FILTER = "DigitsSumFilter";
	public static final String LAST_DRAW_FILTER = "LastDrawFilter";
	public static final String HORIZONTAL_FILTER = "HorizontalFilter";
	public static final String VERTICAL_FILTER = "VerticalFilter";
	public static final String RIGHT_DIAGONAL_FILTER = "RightDiagonalFilter";
	public static final String LEFT_DIAGONAL_FILTER = "LeftDiagonalFilter";
	public static final String PATTERN_FILTER = "PatternFilter";
	public static final String FIXED_DIFF_FILTER = "FixedDiffFilter";
	public static final String SEQUENTIAL_FILTER = "ConsecutiveFilter";
	public static final String DECADES_FILTER = "DecadesFilter";
	public static final String DOZENS_FILTER = "DozensFilter";
	public static final String MUST_INCLUDE_FILTER = "MustIncludeFilter";
	public static final String MUST_EXCLUDE_FILTER = "MustExcludeFilter";
	public static final String PAIR_FILTER = "PairFilter";
	public static final String TRIPLE_FILTER = "TripleFilter";

	/**
	 * Maps a filter name to the filter object built for it; HashMap order, not list order, decides
	 * iteration in getAllFilters, getCustomFilters and rejectedBy.
	 */
	private HashMap registry;
	/**
	 * GameFilter settings in insertion order; update moves a replaced entry to the end.
	 */
	private java.util.ArrayList filters;
	private GameRules rules;
	/**
	 * Set while refresh runs, so a nested refresh on the same thread (reached through
	 * getOrAddByName and add) returns at once instead of clearing the map it is filling.
	 */
	private boolean refreshing;

	/**
	 * Constructor
	 */
	public GameFilterManager(GameRules rules,
			XmlMetaData.Attribute[] attributes) {
		this.rules = rules;
		this.registry = new java.util.HashMap();
		this.filters = new java.util.ArrayList();
		// The map is left empty here, so the first getter call builds it.
		reset(attributes);
	}

	/**
	 * Entries go straight into the list, skipping add's duplicate check and CustomFilter wrapping;
	 * the emptied map is rebuilt from them on the next getter call.
	 */
	public void reset(XmlMetaData.Attribute[] attributes) {
		this.filters.clear();
		this.registry.clear();
		for (int i = 0; i < attributes.length; i++) {
			GameFilter f = GameFilter.newGameFilter(attributes[i]);
			filters.add(f);
		}
	}

	public synchronized void clear() {
		this.filters.clear();
		// refresh clears the map and, through getOrAddByName, puts a new GameFilter back into the
		// list for each of the sixteen built-in filters, so the list ends up holding only those
		// and no custom filters.
		this.refresh();
	}

	public synchronized int size() {
		return filters.size();
	}

	public synchronized GameFilter get(int ndx) {
		return (GameFilter) filters.get(ndx);
	}

	public synchronized boolean exists(String name) {
		return getByName(name) != null;
	}

	public synchronized GameFilter getOrAddByName(String name) {
		// Lookup ignores case, so an existing "sumfilter" satisfies a request for SUM_FILTER;
		// otherwise a GameFilter carrying only the name is created and passed through add.
		GameFilter f = getByName(name);
		if (f == null) {
			f = new GameFilter(name);
			add(f);
		}
		return f;

	}

	public synchronized GameFilter getByName(String name) {
		GameFilter f = null;
		// Linear scan with equalsIgnoreCase; returns the first match, or null when none matches or
		// the list is empty.
		for (java.util.Iterator it = filters.iterator(); it.hasNext();) {
			f = (GameFilter) it.next();
			if (f.getName().equalsIgnoreCase(name)) {
				return f;
			}
		}
		return null;
	}

	public synchronized GameFilter[] getAll() {
		// A new array in list order; changing the array does not change the list, though the
		// GameFilter objects in it are the same ones.
		GameFilter[] f = new GameFilter[filters.size()];
		int cnt = 0;
		for (java.util.Iterator it = filters.iterator(); it.hasNext();) {
			f[cnt++] = (GameFilter) it.next();
		}
		return f;
	}

	/**
	 * @param filter
	 */
	public synchronized void add(GameFilter filter) {
		// The built-in filters are built first: once a custom filter is registered, no getter finds
		// the registry empty and calls refresh().
		if (filter.isCustom() && registry.size() == 0) {
			this.refresh();
		}
		// exists ignores case, so adding "SUMFILTER" while "SumFilter" is present throws.
		if (exists(filter.getName())) {
			throw new IllegalArgumentException("Duplicate filter " + filter);
		}
		filters.add(filter);
		// A non-custom filter added here only joins the list; its map entry is made by refresh.
		if (filter.isCustom()) {
			try {
				// If the CustomFilter constructor throws, the error is reported and the GameFilter
				// stays in the list with no map entry until the map is next rebuilt.
				registry.put(filter.getName(), new CustomFilter(filter, rules));
			} catch (Exception e) {
				DispatcherSupport.getInstance().fireErrorEvent(
						getClass().getName() + ".add(" + filter.getName()
								+ ") failed", e);
			}
		}
	}

	public synchronized boolean remove(String name) {
		GameFilter e = getByName(name);
		if (e != null) {
			int ndx = filters.indexOf(e);
			if (ndx != -1) {
				filters.remove(ndx);
				// Removes the map entry under the stored name, which may differ in case from the
				// argument. While other entries remain, no getter rebuilds the map, so the getter
				// for a removed built-in filter returns null.
				registry.remove(e.getName());
				return true;
			}
		}
		return false;
	}

	public synchronized void update(GameFilter oldFilter, GameFilter newFilter) {
		// The old entry is matched by name ignoring case; the new one is appended whether or not a
		// match was found, and the map keeps whatever it already held for either name.
		GameFilter e = getByName(oldFilter.getName());
		if (e != null) {
			int ndx = filters.indexOf(e);
			if (ndx != -1) {
				filters.remove(ndx);
			}
		}
		filters.add(newFilter);
	}

	/**
	 * @return the game rules for GameFilter
	 */
	public GameRules getRules() {
		return this.rules;
	}

	protected synchronized void refresh() {
		try {
			if (refreshing) {
				return;
			}
			refreshing = true;

			// The map is cleared first and filled in place, so a failure partway leaves only the
			// entries built so far; since getters rebuild only an empty map, the missing ones then
			// read as null.
			registry.clear();
			// If getOrAddByName creates a custom GameFilter, add's call to refresh returns at once
			// because refreshing is set.
			registry.put(ODD_EVEN_FILTER, new OddEvenFilter(
					getOrAddByName(ODD_EVEN_FILTER), rules));
			registry.put(PATTERN_FILTER, new PatternFilter(
					getOrAddByName(PATTERN_FILTER), rules));
			registry.put(SEQUENTIAL_FILTER, new ConsecutiveFilter(
					getOrAddByName(SEQUENTIAL_FILTER), rules));
			registry.put(FIXED_DIFF_FILTER, new FixedDiffFilter(
					getOrAddByName(FIXED_DIFF_FILTER), rules));
			registry.put(LOW_HIGH_FILTER, new LowHighFilter(
					getOrAddByName(LOW_HIGH_FILTER), rules));
			registry.put(RANGE_FILTER, new RangeFilter(
					getOrAddByName(RANGE_FILTER), rules));
			registry.put(SUM_FILTER, new SumFilter(getOrAddByName(SUM_FILTER),
					rules));

			registry.put(LAST_DIGIT_FILTER, new LastDigitFilter(
					getOrAddByName(LAST_DIGIT_FILTER), rules));
			registry.put(DIGITS_SUM_FILTER, new DigitsSumFilter(
					getOrAddByName(DIGITS_SUM_FILTER), rules));
			registry.put(LAST_DRAW_FILTER, new LastDrawFilter(
					getOrAddByName(LAST_DRAW_FILTER), rules));
			registry.put(DECADES_FILTER, new DecadesFilter(
					getOrAddByName(DECADES_FILTER), rules));
			registry.put(DOZENS_FILTER, new DozensFilter(
					getOrAddByName(DOZENS_FILTER), rules));
			registry
					.put(MUST_INCLUDE_FILTER, new MustIncludeFilter(
							getOrAddByName(MUST_INCLUDE_FILTER), rules));
			registry
					.put(MUST_EXCLUDE_FILTER, new MustExcludeFilter(
							getOrAddByName(MUST_EXCLUDE_FILTER), rules));
			registry.put(PAIR_FILTER, new PairFilter(
					getOrAddByName(PAIR_FILTER), rules));
			registry.put(TRIPLE_FILTER, new TripleFilter(
					getOrAddByName(TRIPLE_FILTER), rules));

			// Custom filters are wrapped last, in list order, and keyed by their own names.
			for (java.util.Iterator it = filters.iterator(); it.hasNext();) {
				GameFilter filter = (GameFilter) it.next();
				if (filter.isCustom()) {
					registry.put(filter.getName(), new CustomFilter(filter,
							rules));
				}
			}
		} catch (Exception ex) {
			// Any exception ends the rebuild and is reported instead of thrown; finally clears the
			// flag so a later refresh can run.
			DispatcherSupport.getInstance().fireErrorEvent(
					getClass().getName() + ".refresh failed", ex);
		} finally {
			refreshing = false;
		}
	}

	/**
	 * @return an array of all cached custom filters
	 */
	public synchronized CustomFilter[] getCustomFilters() {
		// Picks the CustomFilter instances out of the map, in HashMap order, and copies them into
		// a new array.
		if (registry.size() == 0) {
			this.refresh();
		}
		java.util.Iterator it = registry.values().iterator();
		CustomFilter[] custom = null;
		java.util.ArrayList customList = new java.util.ArrayList();
		while (it.hasNext()) {
			Object f = it.next();
			if (f instanceof CustomFilter) {
				customList.add(f);
			}
		}
		custom = new CustomFilter[customList.size()];
		for (int i = 0; i < customList.size(); i++) {
			custom[i] = (CustomFilter) customList.get(i);
		}
		return custom;
	}

	/**
	 * @return the odd-even filter
	 */
	public synchronized OddEvenFilter getOddEvenFilter() {
		// Same lazy pattern as every getter below: rebuild only when the map is empty, then cast
		// the entry, which is null if refresh failed before reaching it.
		if (registry.size() == 0) {
			this.refresh();
		}
		return (OddEvenFilter) registry.get(ODD_EVEN_FILTER);
	}

	/**
	 * @return the pattern filter
	 */
	public synchronized PatternFilter getPatternFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (PatternFilter) registry.get(PATTERN_FILTER);
	}

	/**
	 * @return the sequential filter
	 */
	public synchronized ConsecutiveFilter getConsecutiveFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (ConsecutiveFilter) registry.get(SEQUENTIAL_FILTER);
	}

	/**
	 * @return the fixed_diff filter
	 */
	public synchronized FixedDiffFilter getFixedDiffFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (FixedDiffFilter) registry.get(FIXED_DIFF_FILTER);
	}

	/**
	 * @return the low-high filter
	 */
	public synchronized LowHighFilter getLowHighFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (LowHighFilter) registry.get(LOW_HIGH_FILTER);
	}

	/**
	 * @return the range filter
	 */
	public synchronized RangeFilter getRangeFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (RangeFilter) registry.get(RANGE_FILTER);
	}

	/**
	 * @return the sum filter
	 */
	public synchronized SumFilter getSumFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (SumFilter) registry.get(SUM_FILTER);
	}

	/**
	 * @return the last digit filter
	 */
	public synchronized LastDigitFilter getLastDigitFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (LastDigitFilter) registry.get(LAST_DIGIT_FILTER);
	}

	/**
	 * @return the digits sum filter
	 */
	public synchronized DigitsSumFilter getDigitsSumFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (DigitsSumFilter) registry.get(DIGITS_SUM_FILTER);
	}

	/**
	 * @return the last draw filter
	 */
	public synchronized LastDrawFilter getLastDrawFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (LastDrawFilter) registry.get(LAST_DRAW_FILTER);
	}

	/**
	 * @return the decades filter
	 */
	public synchronized DecadesFilter getDecadesFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (DecadesFilter) registry.get(DECADES_FILTER);
	}

	/**
	 * @return the dozens filter
	 */
	public synchronized DozensFilter getDozensFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (DozensFilter) registry.get(DOZENS_FILTER);
	}

	/**
	 * @return the must include filter
	 */
	public synchronized MustIncludeFilter getMustIncludeFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (MustIncludeFilter) registry.get(MUST_INCLUDE_FILTER);
	}

	/**
	 * @return the must exclude filter
	 */
	public synchronized MustExcludeFilter getMustExcludeFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (MustExcludeFilter) registry.get(MUST_EXCLUDE_FILTER);
	}

	/**
	 * @return the pair filter
	 */
	public synchronized PairFilter getPairFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (PairFilter) registry.get(PAIR_FILTER);
	}

	/**
	 * @return the triple filter
	 */
	public synchronized TripleFilter getTripleFilter() {
		if (registry.size() == 0) {
			this.refresh();
		}
		return (TripleFilter) registry.get(TRIPLE_FILTER);
	}

	/**
	 * @return an iterator for all filters
	 */
	public synchronized java.util.Iterator getAllFilters() {
		if (registry.size() == 0) {
			this.refresh();
		}
		// The iterator walks the map's live values rather than a copy, so a later refresh, add or
		// remove changes what it walks.
		return this.registry.values().iterator();
	}

	/**
	 * @return the first filter that rejects the ticket, or null if all accept it
	 */
	public synchronized FilterI rejectedBy(Ticket ticket) {
		// If the map is still empty after refresh, the loop does nothing and null, meaning
		// accepted, is returned.
		if (registry.size() == 0) {
			this.refresh();
		}
		// Filters are tried in HashMap order, so when several reject a ticket, which one is
		// returned does not follow list order.
		java.util.Iterator it = registry.values().iterator();
		while (it.hasNext()) {
			FilterI f = (FilterI) it.next();
			// Stops at the first refusal after logging it; later filters are not run.
			if (!f.accept(ticket)) {
				ApplicationModel.getInstance().debug(
						"GameFilterManager.rejectedBy("
								+ ticket.toShortString() + ") rejectedBy by "
								+ f.getName());
				return f;
			}

		}
		return null;
	}
}
