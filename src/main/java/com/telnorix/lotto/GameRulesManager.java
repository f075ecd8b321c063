/*
 * Keeps the process-wide list of GameRules, loaded once from a bundled rules resource and then
 * overlaid with filters from an optional local rules file. The list is a SortedList built with
 * GameRules.NAME_CMP. Every public instance method is synchronized on the single instance, so
 * lookups, edits and save do not interleave. Queries scan the list and copy matches into fresh
 * arrays; add, remove and update fire a "rule" property change carrying the rule's text. save()
 * rewrites the GameRules entries of the XML document read at startup from the current list.
 */
package com.telnorix.lotto;

import com.telnorix.util.SortedList;
import com.telnorix.xml.XmlMetaData;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class GameRulesManager extends AbstractManager {
	
	/**
	 * Parsed bundled document, kept so save() can rewrite its GameRules entries.
	 */
	private XmlMetaData xmldata;
	private SortedList rules;
	private static GameRulesManager instance;
	/**
	 * A missing bundled resource aborts construction, but a bad single rule is only logged and
	 * skipped, so the manager can start with fewer rules than the file lists.
	 */
	private GameRulesManager() throws Exception {
		InputStream is = getClass().getResourceAsStream("/resources/PlexLotto/plexlotto.rules");
		if (is == null) {
			throw new FileNotFoundException("/resources/PlexLotto/plexlotto.rules is not found.");
		}
		this.xmldata = new XmlMetaData("plexlotto.rules", 
				new InputStreamReader(new BufferedInputStream(is)),
				ApplicationModel.getInstance());
		this.rules = new SortedList(GameRules.NAME_CMP);
		XmlMetaData.Attribute[] attributes = xmldata.getRoot().getAttributes("GameRules");
		for (int i = 0; i < attributes.length; i++) {
			try {
				GameRules grule = GameRules.newGameRules(attributes[i]);
				this.rules.add(grule);			
			} catch (Exception e) {
				ApplicationModel.getInstance().log("GameRulesManager unable to load rule #" + i + ": " + attributes[i], e);
			}
		}
		
		// merge filters from the local rules file, if present
		try {
			is = ApplicationModel.getInstance().getInputStream("plexlotto.rules");			
			// The local file only adjusts rules already loaded, since merge ignores unknown names.
			// A FileNotFoundException is treated as the normal "no local file" case; any other
			// failure is logged and construction still succeeds.
			XmlMetaData xm = new XmlMetaData(new InputStreamReader(is));
			attributes = xm.getAttributes("GameRules");
			for (int i = 0; i < attributes.length; i++) {
				try {
					merge(GameRules.newGameRules(attributes[i]));
				} catch (Exception e) {
					ApplicationModel.getInstance().log("GameRulesManager unable to add filter.", e);
				}
			}
		} catch (FileNotFoundException e){
			// no need to do anything
		} catch (Exception e2) {
			ApplicationModel.getInstance().log("GameRulesManager unable to load local rules.", e2);
		}
	}
	
	public synchronized void clear() {
		this.rules.clear();
	}
	
	public synchronized int size() {
		return rules.size();
	}
	
	public synchronized GameRules get(int i) {
		return (GameRules)this.rules.get(i);
	}
	public synchronized boolean exists(String name) {
		return getByName(name) != null;		
	}
	
	/**
	 * Linear scan using exact, case-sensitive equals; returns the first match, or null, and a null
	 * name matches nothing.
	 */
	public synchronized GameRules getByName(String name) {
		for (Iterator it = rules.iterator(); it.hasNext();) {
			GameRules gr = (GameRules) it.next();
			if (gr.getName().equals(name)) {
				return gr;
			}
		}
		return null;
	}
	
	public synchronized String[] getCountries() {
	    // Case-insensitive set, so "abc" and "ABC" collapse to the spelling seen first and the
	    // result comes out in case-insensitive alphabetical order.
	    SortedSet s = new TreeSet(String.CASE_INSENSITIVE_ORDER);
			for (Iterator it = rules.iterator(); it.hasNext();) {
			GameRules gr = (GameRules) it.next();
			Contact c = gr.getContact();
			if (c != null) {
				String country = c.getCountry();
				if (country != null && country.length() > 0) {
					s.add(country.trim());
				}
			}
		}

	    String[] result = new String[s.size()];
	    int i = 0;
	    for (Iterator it = s.iterator(); it.hasNext(); i++) {
			String country = (String) it.next();
			result[i] = country;
		}
		return result;
	}

	/**
	 * The country is matched with exact equals even though results sort ignoring case, so callers
	 * must pass the spelling stored in the Contact. Blank states are skipped; the rest are trimmed
	 * and de-duplicated ignoring case.
	 */
	public synchronized String[] getStates(String country) {
	    SortedSet s = new TreeSet(String.CASE_INSENSITIVE_ORDER);
			for (Iterator it = rules.iterator(); it.hasNext();) {
			GameRules gr = (GameRules) it.next();
			Contact c = gr.getContact();
			if (c != null) {
				String country2 = c.getCountry();
				if (country2 != null && country2.equals(country)) {
					String[] states = c.getStates();
					for (int i = 0; states != null && i < states.length; i++) {
						if (states[i].trim().length() > 0) {
							s.add(states[i].trim());
						}
					}
				}
			}
		}

	    String[] result = new String[s.size()];
	    int i = 0;
	    for (Iterator it = s.iterator(); it.hasNext(); i++) {
			String state = (String) it.next();
			result[i] = state;
		}
		return result;
	}
	
	public synchronized GameRules[] getByStateAndCountry(String country, String state) {
	    // A null or empty country, or a null or blank state, yields an empty array without
	    // scanning.
	    if (country == null || country.length() == 0 || state == null || state.trim().length() == 0) {
	        return new GameRules[0];
	    }
	    // The TreeSet sorts matches by NAME_CMP and keeps only one of any two rules it treats as
	    // equal.
	    SortedSet s = new TreeSet(GameRules.NAME_CMP);
	    for (Iterator it = rules.iterator(); it.hasNext();) {
			GameRules gr = (GameRules) it.next();
			if (gr.hasCountryAndStates(country, state)) {
			    s.add(gr);
			}
		}
	    GameRules[] result = new GameRules[s.size()];
	    int i = 0;
	    for (Iterator it = s.iterator(); it.hasNext(); i++) {
			GameRules gr = (GameRules) it.next();
			result[i] = gr;
		}
		return result;
	}

	public synchronized GameRules[] getWithoutCountryAndStates() {
	    SortedSet s = new TreeSet(GameRules.NAME_CMP);
	    for (Iterator it = rules.iterator(); it.hasNext();) {
			GameRules gr = (GameRules) it.next();
			if (!gr.hasCountryAndStates()) {
			    s.add(gr);
			}
		}
	    GameRules[] result = new GameRules[s.size()];
	    int i = 0;
	    for (Iterator it = s.iterator(); it.hasNext(); i++) {
			GameRules gr = (GameRules) it.next();
			result[i] = gr;
		}
		return result;
	}

	/**
	 * Snapshot array in list order: later edits to the manager do not change it, though the
	 * GameRules objects themselves are shared.
	 */
	public synchronized GameRules[] getAll() {
		GameRules[] result = new GameRules[rules.size()];
		int i = 0;
		for (Iterator it = rules.iterator(); it.hasNext(); i++) {
			GameRules gr = (GameRules) it.next();
			result[i] = gr;
		}
		return result;
	}
	
	/**
	 * Name uniqueness is enforced here. A duplicate throws IllegalArgumentException and leaves the
	 * list unchanged; on success the event's old value is null.
	 */
	public synchronized void add(GameRules gr) {
		if (exists(gr.getName())) {
			throw new IllegalArgumentException("Duplicate rule " + gr);			
		}
		rules.add(gr);
		this.firePropertyChange("rule", null, gr.toString());
	}
	
	/**
	 * Returns false and fires nothing when the name is unknown; otherwise removes by index and
	 * fires an event whose new value is null.
	 */
	public synchronized boolean remove(String name) {
		GameRules gr = getByName(name);
		if (gr != null) {
			int index = rules.indexOf(gr);
			if (index != -1) {
				rules.remove(index);
				this.firePropertyChange("rule", gr.toString(), null);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the rule named like oldRules, if any, then adds newRules without a duplicate check;
	 * the change event fires even when nothing was removed.
	 */
	public synchronized void update(GameRules oldRules, GameRules newRules) {
		GameRules old = getByName(oldRules.getName());
		if (old != null) {
			int index = rules.indexOf(old);
			if (index != -1) {
				rules.remove(index);
			}
		}
		rules.add(newRules);
		this.firePropertyChange("rule", oldRules.toString(), newRules.toString());
	}
	
	/**
	 * Only the filter manager is copied across; other fields of gr are discarded, and a name not
	 * already present is not added.
	 */
	public synchronized void merge(GameRules gr) {
		GameRules old = getByName(gr.getName());
		if (old != null) {
			old.setGameFilterManager(gr.getGameFilterManager());
		}
	}
	public synchronized void merge(XmlMetaData.Attribute a) {		
		this.merge(GameRules.newGameRules(a));
	}
	
	/**
	 * Old GameRules attributes are removed first so the rewrite does not duplicate them; then each
	 * rule's toXml() is appended in list order. A failed removal is printed and the loop
	 * continues.
	 */
	public synchronized void save() throws Exception {
		XmlMetaData.Attribute[] attributes = xmldata.getRoot().getAttributes("GameRules");
		boolean result;
		for (int i = 0; i < attributes.length; i++) {
			result = xmldata.removeAttribute(attributes[i]);
			if (!result) {
				System.out.println("#### GameRulesManager.save unable to remote attr " + attributes[i]);
			}
		}

		for (Iterator it = rules.iterator(); it.hasNext();) {
			GameRules gr = (GameRules) it.next();
			xmldata.addAttribute(gr.toXml());
		}
		xmldata.save();
	}
	/**
	 * Class-level synchronization means concurrent first calls build one instance; if construction
	 * throws, instance stays null and the next call retries.
	 */
	public static synchronized GameRulesManager getInstance() throws Exception {
		if (instance == null) {
			instance = new GameRulesManager();
		}
		return instance;
	}
	
	public static void main(String[] args) throws Exception {
		GameRules[] rules = GameRulesManager.getInstance().getAll();
		for (int i = 0; i < rules.length; i++) {
			System.out.println(rules[i]);
		}
	}
}
