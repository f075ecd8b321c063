/*
 * Builds one process-wide set of lottery game objects, ordered by AbstractGame.NAME_CMP, and
 * answers lookups and grouped queries over it. The private constructor fills the set once,
 * wrapping rules that GameRulesManager looks up by display name in the matching game class, and
 * getInstance creates it on the first call. The query methods test each game's rules for a country
 * and states and copy the matches into a new sorted array. games() combines those queries with the
 * country and state lists from GameRulesManager into a GameTree. A loading failure is logged and
 * reported as an error event rather than thrown, so the instance keeps whatever games were added
 * before the failure.
 */
package com.telnorix.lotto.util;

import com.telnorix.lotto.AbstractGame;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.ArizonaFantasy;
import com.telnorix.lotto.ArizonaPick;
import com.telnorix.lotto.BelgiumLottery;
import com.telnorix.lotto.CaliforniaFantasy;
import com.telnorix.lotto.CaliforniaSuperLottoPlus;
import com.telnorix.lotto.Carolina5;
import com.telnorix.lotto.ColoradoCash;
import com.telnorix.lotto.ColoradoLotto;
import com.telnorix.lotto.ConnecticutCash;
import com.telnorix.lotto.ConnecticutLotto;
import com.telnorix.lotto.DakotaCash;
import com.telnorix.lotto.DcHot;
import com.telnorix.lotto.DcQuickCash;
import com.telnorix.lotto.DelawareLotto;
import com.telnorix.lotto.FloridaFantasy;
import com.telnorix.lotto.FloridaLotto;
import com.telnorix.lotto.GameRulesManager;
import com.telnorix.lotto.GameTree;
import com.telnorix.lotto.GeorgiaFantasy;
import com.telnorix.lotto.GeorgiaLotto;
import com.telnorix.lotto.HotLottoGame;
import com.telnorix.lotto.IllinoisLittleLotto;
import com.telnorix.lotto.IllinoisLotto;
import com.telnorix.lotto.IndianaLotto;
import com.telnorix.lotto.IndianaLucky;
import com.telnorix.lotto.IowaCash;
import com.telnorix.lotto.IowaFreeplay;
import com.telnorix.lotto.KansasCash;
import com.telnorix.lotto.KansasWinner;
import com.telnorix.lotto.KentuckyCash;
import com.telnorix.lotto.LotteryAustralia;
import com.telnorix.lotto.LotteryCanada;
import com.telnorix.lotto.LotteryFrance;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.LotteryNewZealand;
import com.telnorix.lotto.LotteryTaiwan;
import com.telnorix.lotto.LotteryUKNational;
import com.telnorix.lotto.LotteryUKThunderball;
import com.telnorix.lotto.LottoSouth;
import com.telnorix.lotto.LouisianaCash;
import com.telnorix.lotto.LouisianaLotto;
import com.telnorix.lotto.MarylandCash;
import com.telnorix.lotto.MarylandLotto;
import com.telnorix.lotto.MassCash;
import com.telnorix.lotto.MassMillions;
import com.telnorix.lotto.MegabucksGame;
import com.telnorix.lotto.MegamillionGame;
import com.telnorix.lotto.MichiganKeno;
import com.telnorix.lotto.MichiganMillions;
import com.telnorix.lotto.MichiganRolldown;
import com.telnorix.lotto.MinnesotaGopher;
import com.telnorix.lotto.MissouriLotto;
import com.telnorix.lotto.MissouriShowMe;
import com.telnorix.lotto.MontanaCash;
import com.telnorix.lotto.NebraskaPick;
import com.telnorix.lotto.NewJerseyCash;
import com.telnorix.lotto.NewJerseyLotzee;
import com.telnorix.lotto.NewJerseyPick;
import com.telnorix.lotto.NewMexicoRoadRunner;
import com.telnorix.lotto.NewYorkLotto;
import com.telnorix.lotto.NewYorkPick;
import com.telnorix.lotto.NewYorkTake;
import com.telnorix.lotto.OhioBuckeye;
import com.telnorix.lotto.OhioKicker;
import com.telnorix.lotto.OhioLotto;
import com.telnorix.lotto.OregonMegabucks;
import com.telnorix.lotto.PenCash;
import com.telnorix.lotto.PenLotto;
import com.telnorix.lotto.PowerballGame;
import com.telnorix.lotto.RolldownGame;
import com.telnorix.lotto.SCPick3;
import com.telnorix.lotto.TexasCash;
import com.telnorix.lotto.TexasLotto;
import com.telnorix.lotto.TexasTwoStep;
import com.telnorix.lotto.VirginiaCash;
import com.telnorix.lotto.WVCash;
import com.telnorix.lotto.WashingtonKeno;
import com.telnorix.lotto.WashingtonLotto;
import com.telnorix.lotto.WinCashGame;
import com.telnorix.lotto.WisconsinMegabucks;
import com.telnorix.lotto.WisconsinMoneyroll;
import com.telnorix.lotto.WisconsinSupercash;
import com.telnorix.lotto.event.DispatcherSupport;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.SAXParseException;

/**
 * This class is registry for the Games
 * 
 */

public class GameRegistry {

	/**
	 * @associates <{com.telnorix.lotto.LotteryGame}>
	 */
	private SortedSet registry;

	/**
	 * 
	 * @supplierCardinality 0..1
	 */
	private static GameRegistry instance;

	/**
	 * Returns the singleton instance
	 * 
	 * @return returns the singleton instance
	 */
	public static synchronized GameRegistry getInstance() {
		// Lazy creation under the class lock means concurrent first callers still build only one
		// registry. Because the constructor loads every game, the first caller pays the loading
		// cost and may trigger the error event.
		if (instance == null) {
			instance = new GameRegistry();
		}
		return instance;
	}

	/**
	 * Public, so games added after construction show up in every later query. The set is a TreeSet
	 * with a comparator, so a game that compares equal to one already present is not inserted, and
	 * the earlier entry stays.
	 */
	public void add(LotteryGame game) {
		if (game == null) {
			throw new IllegalArgumentException("game is not specified");
		}
		// The insertion position comes from NAME_CMP, not from call order, so the order of add
		// calls in the constructor has no effect on iteration order.
		registry.add(game);
	}

	/**
	 * Returns the first game in name order
	 * 
	 * @return the first game, or null if the registry is empty
	 */
	public LotteryGame getAny() {
		// The loop body returns on its first pass, so this amounts to "return the first element if
		// there is one". On an empty registry the loop never runs and the method falls through to
		// null.
		for (Iterator it = registry.iterator(); it.hasNext();) {
			return (LotteryGame) it.next();
		}
		return null;
	}

	/**
	 * Returns the lottery game given the name
	 * 
	 * @param name
	 *            the name of a game
	 * @return the lottery game given the name
	 */
	public LotteryGame get(String name) {
		// Linear scan comparing getName() with String.equals, so the match is case-sensitive and
		// the TreeSet ordering gives no speed-up. A null name matches nothing and yields null, as
		// does a name no game carries.
		for (Iterator it = registry.iterator(); it.hasNext();) {
			LotteryGame game = (LotteryGame) it.next();
			if (game.getName().equals(name))
				return game;
		}
		return null;
	}
	
	/**
	 * Returns the games in the form of GameTree (Country/State/Games)
	 * @return the games as instance of GameTree
	 */
	public synchronized GameTree games() throws Exception {
		// Level one holds games with no country, added first. After them comes one node per
		// country that has content. Each country node holds one node per state with games,
		// followed by the country's games without states. For example, a game with no country sits
		// directly under root, and a game with a country but no states sits directly under that
		// country's node.
		GameTree root = new GameTree("root");
		root.addChildren(getWithoutCountry());
		// Countries come from GameRulesManager, not from the registered games, so the list can
		// name countries with no game here. The hasChildren checks below drop their nodes.
		String countries[] = getCountries();
		for (int i = 0; i < countries.length; i++) {
			GameTree country = new GameTree(countries[i]);
			// States come from GameRulesManager as well, and any exception from that call or from
			// getCountries propagates out of games() to the caller.
			String[] states = getStates(countries[i]);
			for (int j = 0; j < states.length; j++) {
				GameTree state = new GameTree(states[j]);
				// Each state is queried on its own and getByStateAndCountry excludes nothing
				// already placed, so a game whose rules match several of the country's states
				// appears under each of those state nodes.
				state.addChildren(getByStateAndCountry(countries[i], states[j]));
				// A state with no matching game is discarded here, so an empty state never reaches
				// the tree.
				if (state.hasChildren()) {
					country.addChild(state);
				}
			}
			// Stateless games are added after the state nodes, so within a country node the state
			// subtrees come first.
			country.addChildren(getWithoutStates(countries[i]));
			// A country is attached only if it gained a state node or a stateless game. A country
			// with neither is left out of the tree.
			if (country.hasChildren()) {
				root.addChild(country);
			}
		}
		return root;
	}	

	/**
	 * Returns available countries
	 * 
	 * @return the available countries
	 */
	public synchronized String[] getCountries() throws Exception {
		// Pure delegation. Unlike the constructor, it lets a GameRulesManager exception reach the
		// caller.
		return GameRulesManager.getInstance().getCountries();
	}

	/**
	 * Returns available states for a given country
	 * 
	 * @param country
	 *            the name of a country
	 * @return the available states of the country
	 */
	public synchronized String[] getStates(String country) throws Exception {
		// Delegates to GameRulesManager for the given country. A failure there propagates instead
		// of being logged.
		return GameRulesManager.getInstance().getStates(country);
	}

	/**
	 * Returns the games for a state of a country
	 * 
	 * @param country
	 *            the name of a country
	 * @param statename
	 *            the name of a state
	 * @return the games for a state
	 */
	public synchronized LotteryGame[] getByStateAndCountry(String country,
			String statename) {
		// A null or empty country or state returns an empty array at once, without scanning the
		// registry or calling into the rules.
		if ((country == null) || (country.length() == 0)
				|| (statename == null) || (statename.length() == 0)) {
			return new LotteryGame[0];
		}
		// A fresh TreeSet with the same comparator keeps the result sorted in registry order. It
		// also leaves the caller an array detached from the registry's own set.
		SortedSet set = new TreeSet(
				AbstractGame.NAME_CMP);
		for (Iterator it = registry.iterator(); it.hasNext();) {
			LotteryGame g = (LotteryGame) it.next();
			// The match is decided entirely by the game's rules object, including how the country
			// and state strings are compared.
			if (g.getGameRules().hasCountryAndStates(country, statename)) {
				set.add(g);
			}
		}
		// The array is sized from the filtered set and filled by its iterator, so i ends exactly
		// at set.size(). The same copy pattern recurs in the three filters below.
		LotteryGame[] array = new LotteryGame[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext();) {
			array[i++] = (LotteryGame) it.next();
		}
		return array;
	}
	
	/**
	 * Returns the array of games that lack a country or states
	 * 
	 * @return array of games that lack a country or states
	 */
	public synchronized LotteryGame[] getWithoutCountryAndStates() {
		// Not used by games(). It covers a wider case than getWithoutCountry.
		SortedSet set = new TreeSet(
				AbstractGame.NAME_CMP);
		for (Iterator it = registry.iterator(); it.hasNext();) {
			LotteryGame g = (LotteryGame) it.next();
			// The test uses OR, so a game qualifies if it lacks either part. A game with a country
			// but no states is included, and so is a game with no country at all.
			if ((!g.getGameRules().hasCountry())
					|| (!g.getGameRules().hasStates())) {
				set.add(g);
			}
		}
		LotteryGame[] array = new LotteryGame[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext();) {
			array[i++] = (LotteryGame) it.next();
		}
		return array;
	}	
	
	/**
	 * Returns the array of games of a country that doesn't have state
	 * 
	 * @return array of games that doesn't have state
	 */
	public synchronized LotteryGame[] getWithoutStates(String country) {
		// A null or empty country yields an empty array, the same guard getByStateAndCountry uses.
		if ((country == null)
				|| (country.length() == 0)) {
			return new LotteryGame[0];
		}		
		SortedSet set = new TreeSet(
				AbstractGame.NAME_CMP);
		for (Iterator it = registry.iterator(); it.hasNext();) {
			LotteryGame g = (LotteryGame) it.next();
			// hasCountry is tested first, so getCountry is only called on rules that report a
			// country. The comparison ignores case, so "usa" and "USA" select the same games,
			// unlike the exact match in get(name).
			if ((g.getGameRules().hasCountry()) 
					&& (g.getGameRules().getCountry().equalsIgnoreCase(country))
					&& (!g.getGameRules().hasStates())) {
				set.add(g);
			}
		}
		LotteryGame[] array = new LotteryGame[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext();) {
			array[i++] = (LotteryGame) it.next();
		}
		return array;
	}	
	
	/**
	 * Returns the array of games that doesn't have country 
	 * 
	 * @return array of games that doesn't have country
	 */
	public synchronized LotteryGame[] getWithoutCountry() {
		// Feeds the top level of games(), the entries that belong to no country node.
		SortedSet set = new TreeSet(
				AbstractGame.NAME_CMP);
		for (Iterator it = registry.iterator(); it.hasNext();) {
			LotteryGame g = (LotteryGame) it.next();
			// Exactly the games for which hasCountry() is false. A game whose country is present
			// is left to the per-country queries.
			if (!g.getGameRules().hasCountry()) {
				set.add(g);
			}
		}
		LotteryGame[] array = new LotteryGame[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext();) {
			array[i++] = (LotteryGame) it.next();
		}
		return array;
	}	

	/**
	 * Returns the size of the registry
	 * 
	 * @return size of registry
	 */
	public int size() {
		// Counts every registered game, whatever its country or states. A partly failed load gives
		// a smaller count rather than an error.
		return registry.size();
	}
	
	/**
	 * Constructor 
	 */	
	private GameRegistry() {
		// Every game is built inside one try, so the first exception abandons all remaining games.
		// Games already added stay registered.
		try {
			// The set is created before any add call so that add has somewhere to insert. It
			// carries the comparator that fixes iteration order for all the queries.
			registry = new TreeSet(AbstractGame.NAME_CMP);
			// Each line resolves its rules from GameRulesManager by a display-name string and
			// passes them to the game's constructor. The string must match a rule set known to
			// GameRulesManager.
			add(new MegamillionGame(GameRulesManager.getInstance().getByName("The Mega Million Game")));
			add(new PowerballGame(GameRulesManager.getInstance().getByName("The Powerball Game")));
			add(new RolldownGame(GameRulesManager.getInstance().getByName("The Rolldown Game")));			
			// US Games
			add(new ArizonaPick(GameRulesManager.getInstance().getByName("Arizona The Pick")));  // AZ            
			add(new ArizonaFantasy(GameRulesManager.getInstance().getByName("Arizona Fantasy 5")));   // AZ   
			add(new CaliforniaFantasy(GameRulesManager.getInstance().getByName("California Fantasy 5")));   // CA
			add(new CaliforniaSuperLottoPlus(GameRulesManager.getInstance().getByName("California SuperLotto Plus")));   // CA
			add(new ColoradoCash(GameRulesManager.getInstance().getByName("Colorado Cash 5")));          // CO
			add(new ColoradoLotto(GameRulesManager.getInstance().getByName("Colorado Lotto")));          // CO
			add(new ConnecticutLotto(GameRulesManager.getInstance().getByName("Connecticut Classic Lotto"))); // CT
			add(new ConnecticutCash(GameRulesManager.getInstance().getByName("Connecticut Cash 5")));     // CT 
			add(new DelawareLotto(GameRulesManager.getInstance().getByName("Delaware Lotto")));    // DE
			add(new DcHot(GameRulesManager.getInstance().getByName("DC Hot 5")));                // DC
			add(new DcQuickCash(GameRulesManager.getInstance().getByName("DC Quick Cash")));      // DC
			add(new FloridaFantasy(GameRulesManager.getInstance().getByName("Florida Fantasy 5"))); // FL
			add(new FloridaLotto(GameRulesManager.getInstance().getByName("Florida Lotto")));      // FL
			add(new LottoSouth(GameRulesManager.getInstance().getByName("Lotto South")));
			add(new GeorgiaFantasy(GameRulesManager.getInstance().getByName("Georgia Fantasy")));                // GA
			add(new GeorgiaLotto(GameRulesManager.getInstance().getByName("Georgia Lotto")));                // GA
			add(new IllinoisLittleLotto(GameRulesManager.getInstance().getByName("Illinois Little Lotto")));     // IL
			add(new IllinoisLotto(GameRulesManager.getInstance().getByName("Illinois Lotto")));               // IL
			// BelgiumLottery is built four times, each time with a name string alongside the rules
			// looked up under that same string, so one class backs several registered games.
			add(new BelgiumLottery("Belgium Lotto",GameRulesManager.getInstance().getByName("Belgium Lotto")));              // Belgium
			add(new BelgiumLottery("Belgium Joker",GameRulesManager.getInstance().getByName("Belgium Joker")));              // Belgium
			add(new BelgiumLottery("Belgium Keno",GameRulesManager.getInstance().getByName("Belgium Keno")));              // Belgium
			add(new BelgiumLottery("Belgium Pick3",GameRulesManager.getInstance().getByName("Belgium Pick3")));              // Belgium
			add(new IndianaLotto(GameRulesManager.getInstance().getByName("Indiana Hoosier Lotto")));         // IN
			add(new IndianaLucky(GameRulesManager.getInstance().getByName("Indiana Lucky 5")));               // IN
			add(new IowaCash(GameRulesManager.getInstance().getByName("Iowa Cash")));                   
			add(new IowaFreeplay(GameRulesManager.getInstance().getByName("Iowa Freeplay Replay")));          // IA
			add(new KansasCash(GameRulesManager.getInstance().getByName("Kansas Cash")));          
			add(new KansasWinner(GameRulesManager.getInstance().getByName("Kansas Winners Take All")));          // KS
			add(new KentuckyCash(GameRulesManager.getInstance().getByName("Kentucky Cash")));                   
			add(new LouisianaLotto(GameRulesManager.getInstance().getByName("Louisiana Lotto")));          
			add(new LouisianaCash(GameRulesManager.getInstance().getByName("Louisiana Cash Quest")));     
			add(new MegabucksGame(GameRulesManager.getInstance().getByName("Tri State Megabucks Game"))); // Tri-State
			add(new WinCashGame(GameRulesManager.getInstance().getByName("Tri State Win Cash")));
			add(new MarylandCash(GameRulesManager.getInstance().getByName("Maryland Cash in Hand")));               // MD
			add(new MarylandLotto(GameRulesManager.getInstance().getByName("Maryland Lotto")));    // MD
			add(new MassCash(GameRulesManager.getInstance().getByName("Mass Cash")));              // MA
			add(new MassMillions(GameRulesManager.getInstance().getByName("Mass Millions")));      // MA
			add(new MichiganMillions(GameRulesManager.getInstance().getByName("Michigan Millions"))); // MI
			add(new MichiganRolldown(GameRulesManager.getInstance().getByName("Michigan Rolldown"))); // MI
			add(new MichiganKeno(GameRulesManager.getInstance().getByName("Michigan Keno")));          // MI
			add(new MinnesotaGopher(GameRulesManager.getInstance().getByName("Minnesota Gopher 5"))); // MN
			add(new MissouriLotto(GameRulesManager.getInstance().getByName("Missouri Lotto")));       // MO
			add(new MissouriShowMe(GameRulesManager.getInstance().getByName("Missouri Show Me 5")));          // MO
			add(new MontanaCash(GameRulesManager.getInstance().getByName("Montana Cash")));
			add(new NebraskaPick(GameRulesManager.getInstance().getByName("Nebraska Pick 5"))); // NE
			add(new NewJerseyCash(GameRulesManager.getInstance().getByName("New Jersey Cash 5")));                    // NJ
			add(new NewJerseyLotzee(GameRulesManager.getInstance().getByName("New Jersey Lotzee")));                  // NJ
			add(new NewJerseyPick(GameRulesManager.getInstance().getByName("New Jersey Pick 6 Lotto"))); 
			add(new NewMexicoRoadRunner(GameRulesManager.getInstance().getByName("New Mexico RoadRunner Cash")));                // NM       
			add(new NewYorkLotto(GameRulesManager.getInstance().getByName("New York Lotto"))); // NY 
			add(new NewYorkPick(GameRulesManager.getInstance().getByName("New York Pick 10"))); // NY 
			add(new NewYorkTake(GameRulesManager.getInstance().getByName("New York Take 5")));            // NY  
			add(new OhioBuckeye(GameRulesManager.getInstance().getByName("Ohio Buckeye")));                // OH      
			add(new OhioLotto(GameRulesManager.getInstance().getByName("Ohio Super Lotto Plus")));    // OH     
			add(new OhioKicker(GameRulesManager.getInstance().getByName("Ohio Kicker")));          // OH     
			add(new OregonMegabucks(GameRulesManager.getInstance().getByName("Oregon Megabucks"))); 
			add(new SCPick3(GameRulesManager.getInstance().getByName("Pick 3")));         // SC
			add(new Carolina5(GameRulesManager.getInstance().getByName("Carolina 5")));
			add(new PenLotto(GameRulesManager.getInstance().getByName("Pennsylvania Super 6 Lotto")));                // PA
			add(new PenCash(GameRulesManager.getInstance().getByName("Pennsylvania Cash 5")));         // PA
			add(new DakotaCash(GameRulesManager.getInstance().getByName("Dakota Cash")));
			add(new TexasTwoStep(GameRulesManager.getInstance().getByName("Texas Two Step")));         // TX
			add(new TexasCash(GameRulesManager.getInstance().getByName("Texas Cash 5")));              // TX
			add(new TexasLotto(GameRulesManager.getInstance().getByName("Texas Lotto")));              // TX
			add(new VirginiaCash(GameRulesManager.getInstance().getByName("Virginia Cash 5")));       // VA     
			add(new WashingtonLotto(GameRulesManager.getInstance().getByName("Washington Lotto")));                                          
			add(new WashingtonKeno(GameRulesManager.getInstance().getByName("Washington Keno")));     // WA
			add(new WVCash(GameRulesManager.getInstance().getByName("West Virginia Cash 25")));       // WV
    		add(new WisconsinSupercash(GameRulesManager.getInstance().getByName("Wisconsin Supercash")));  // WI
			add(new WisconsinMegabucks(GameRulesManager.getInstance().getByName("Wisconsin Megabucks")));   // WI 
			add(new WisconsinMoneyroll(GameRulesManager.getInstance().getByName("Wisconsin Moneyroll")));   // WI
			
			// United Kingdom
			add(new LotteryUKNational(GameRulesManager.getInstance().getByName("UK National Lottery")));
			add(new LotteryUKThunderball(GameRulesManager.getInstance().getByName("UK Thunderball")));
			
			// Canada 
			add(new LotteryCanada("Canada Lotto 6/49", GameRulesManager.getInstance().getByName("Canada Lotto 6/49")));
			add(new LotteryCanada("Canada Super 7", GameRulesManager.getInstance().getByName("Canada Super 7")));
			
			add(new LotteryCanada("Atlantic Wild 5",GameRulesManager.getInstance().getByName("Atlantic Wild 5")));
			add(new LotteryCanada("Atlantic Keno",GameRulesManager.getInstance().getByName("Atlantic Keno")));
			add(new LotteryCanada("Atlantic Pik 4",GameRulesManager.getInstance().getByName("Atlantic Pik 4")));
			add(new LotteryCanada("Atlantic Tag",GameRulesManager.getInstance().getByName("Atlantic Tag")));
			
			add(new LotteryCanada("Quebec 31 jours de chance",GameRulesManager.getInstance().getByName("Quebec 31 jours de chance")));
			add(new LotteryCanada("Quebec Banco",GameRulesManager.getInstance().getByName("Quebec Banco")));
			add(new LotteryCanada("Quebec Banco Special",GameRulesManager.getInstance().getByName("Quebec Banco Special")));
			add(new LotteryCanada("Quebec Extra",GameRulesManager.getInstance().getByName("Quebec Extra")));
			add(new LotteryCanada("Quebec La Mini",GameRulesManager.getInstance().getByName("Quebec La Mini")));
			add(new LotteryCanada("Quebec La Poule Aux Oeufs D'Or",GameRulesManager.getInstance().getByName("Quebec La Poule Aux Oeufs D'Or")));
			add(new LotteryCanada("Quebec La Quotidienne",GameRulesManager.getInstance().getByName("Quebec La Quotidienne")));
			add(new LotteryCanada("Quebec 49",GameRulesManager.getInstance().getByName("Quebec 49")));
			
			add(new LotteryCanada("Ontario 49",GameRulesManager.getInstance().getByName("Ontario 49")));
			add(new LotteryCanada("Ontario Encore",GameRulesManager.getInstance().getByName("Ontario Encore")));
			add(new LotteryCanada("Ontario Daily Keno",GameRulesManager.getInstance().getByName("Ontario Daily Keno")));
			add(new LotteryCanada("Ontario Pick 3",GameRulesManager.getInstance().getByName("Ontario Pick 3")));
			add(new LotteryCanada("Ontario Lottario",GameRulesManager.getInstance().getByName("Ontario Lottario")));
			add(new LotteryCanada("Ontario Winner Take All",GameRulesManager.getInstance().getByName("Ontario Winner Take All")));

			add(new LotteryCanada("Western Pick 3",GameRulesManager.getInstance().getByName("Western Pick 3")));
			add(new LotteryCanada("Western 6/49",GameRulesManager.getInstance().getByName("Western 6/49")));
			add(new LotteryCanada("Western The PLUS",GameRulesManager.getInstance().getByName("Western The PLUS")));
			add(new LotteryCanada("Western Prairie Keno",GameRulesManager.getInstance().getByName("Western Prairie Keno")));
			add(new LotteryCanada("Western Extra",GameRulesManager.getInstance().getByName("Western Extra")));
			
			add(new LotteryCanada("British Columbia All But One",GameRulesManager.getInstance().getByName("British Columbia All But One")));
			add(new LotteryCanada("British Columbia 49",GameRulesManager.getInstance().getByName("British Columbia 49")));
			add(new LotteryCanada("British Columbia Extra",GameRulesManager.getInstance().getByName("British Columbia Extra")));
			add(new LotteryCanada("British Columbia Daily 3",GameRulesManager.getInstance().getByName("British Columbia Daily 3")));

			//Australia
			add(new LotteryAustralia("Australia Lotto",GameRulesManager.getInstance().getByName("Australia Lotto")));
			add(new LotteryAustralia("Australia OZ Lotto",GameRulesManager.getInstance().getByName("Australia OZ Lotto")));
			add(new LotteryAustralia("Australia Powerball",GameRulesManager.getInstance().getByName("Australia Powerball")));
			add(new LotteryAustralia("Australia 6 from 38 Pools",GameRulesManager.getInstance().getByName("Australia 6 from 38 Pools")));
			add(new LotteryAustralia("Australia Tattslotto",GameRulesManager.getInstance().getByName("Australia Tattslotto")));
			add(new LotteryAustralia("Australia Tatts Keno",GameRulesManager.getInstance().getByName("Australia Tatts Keno")));			
			
			// New Zealand
			add(new LotteryNewZealand("New Zealand Lotto",GameRulesManager.getInstance().getByName("New Zealand Lotto")));
			add(new LotteryNewZealand("New Zealand Lotto Powerball",GameRulesManager.getInstance().getByName("New Zealand Lotto Powerball")));
			
			// Taiwan
			add(new LotteryTaiwan(GameRulesManager.getInstance().getByName("Taiwan Lotto")));
			
			add(new HotLottoGame(GameRulesManager.getInstance().getByName("Hot Lotto")));
			// LotteryFrance takes a name and the rules under that name, giving three French games
			// from one class.
			add(new LotteryFrance("French Loto", GameRulesManager.getInstance().getByName("French Loto")));
			add(new LotteryFrance("French Super Loto", GameRulesManager.getInstance().getByName("French Super Loto")));
			add(new LotteryFrance("French Keno", GameRulesManager.getInstance().getByName("French Keno")));
		} catch (SAXParseException e) {
			// SAXParseException has to be caught before Exception because it is a subclass. This
			// branch logs the line and column, and reports the failure as the other one does.
			ApplicationModel.getInstance().log(
					"GameRegistry: Unable to parse xml games file at line "
							+ e.getLineNumber() + ", column "
							+ e.getColumnNumber());
			// The event message embeds the exception's string form, and the second argument is
			// passed as null. Construction then finishes normally with a partly filled registry.
			DispatcherSupport.getInstance().fireErrorEvent(
					"Unable to load game: " + e, null);
		} catch (Exception e) {			
			// This branch passes the exception object itself to the log, where the parse branch
			// above logs only a formatted position.
			ApplicationModel.getInstance().log(
					"GameRegistry: Unable to load default games ", e);
			// Reports the failure the same way as the parse branch. getInstance still returns the
			// registry with whatever games were loaded.
			DispatcherSupport.getInstance().fireErrorEvent(
					"Unable to load game: " + e, null);
		}
	}



}
