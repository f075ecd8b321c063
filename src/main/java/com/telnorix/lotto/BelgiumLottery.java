/*
 * Scrapes draw history for four games from a web form. initForm fetches a game page and fills the
 * static action and properties with the form target, the view state and the selected date range.
 * query then posts those fields back and turns each table row after the first into a Ticket.
 * getWinners wraps query for one instance, trims the sorted set to the requested size and caches
 * full-list results per comparator. The static fields are shared by every instance and game, so
 * each query with maxResults 0 rebuilds them first.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.IOHelper;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class BelgiumLottery extends AbstractGame {
	public static final String LOTTO = "Belgium Lotto";
	public static final String JOKER = "Belgium Joker";
	public static final String KENO = "Belgium Keno";
	public static final String PICK3 = "Belgium Pick3";

	public static final String BASE_URL = "http://www.loterie-nationale.be";
	public static final String INDEX_URL = BASE_URL + "/themes/standard/default.aspx";
	public static final String HISTORY_URL = BASE_URL + "/Themes/standard/show.aspx";
	public static final String LOTTO_URL = HISTORY_URL + "?q=35314F7677636F576D36464941424D644D4A2B3663697774375976627663546664354D74492F32314947675830456D38576C2F56584534686E71693841395A305942724844756139494C773D";
	public static final String JOKER_URL = HISTORY_URL + "?q=35314F7677636F576D36487A5450645457752B534868632F5933566B737A2F6F6D767345444846705A4A6A567846626F4B2B38416966566B4275466138315277484C56687A5A5A7A774F673D";
	public static final String KENO_URL =  HISTORY_URL + "?q=35314F7677636F576D364744436F37484855476A527755664F794F3553383741754478795478646E334B4F54464B314361356C4746367065526A7A7374705961726B5148704B556F3747673D";
	public static final String PICK3_URL = BelgiumLottery.HISTORY_URL + "?q=35314F7677636F576D36484758746E37424E5A45506C346D5645353431686962584332356E6F5A48694D65785452536F4843785A555A35656D6A62517853743739456A625747754C54596B3D";

	public BelgiumLottery(String name, GameRules rules) {
		super(name, rules);
	}

	/**
	 * Returns up to maxWinners tickets in comparator order, or all of them when maxWinners is
	 * negative; a null comparator reaches query, which then uses descending date order.
	 */
	public Ticket[] getWinners(int maxWinners, Comparator comparator)
			throws LotteryException {
		try {
			// The cache only serves requests for the full list (-1) in the order it was filled
			// with. Any capped request always goes back to the site.
			if (cacheTickets != null && cacheTickets.length > 0
					&& maxWinners == -1 && comparator == cacheComparator)
				return cacheTickets;
			Set winners = BelgiumLottery.query(comparator, getName(),
					getGameRules(), 0);
			// Size is the smaller of the result count and maxWinners, e.g. 12 results with
			// maxWinners 5 gives 5, and any negative cap gives 12.
			int size;
			if (maxWinners < 0)
				size = winners.size();
			else if (winners.size() <= maxWinners)
				size = winners.size();
			else
				size = maxWinners;
			Ticket tickets[] = new Ticket[size];
			int i = 0;
			for (Iterator iter = winners.iterator(); i < size && iter.hasNext(); i++)
				tickets[i] = (Ticket) iter.next();

			// Every negative cap stores the full array and its comparator here, while the lookup
			// above matches only -1.
			if (maxWinners < 0) {
				cacheTickets = tickets;
				cacheComparator = comparator;
			}
			return tickets;
		}
		catch (RuntimeException ex) {
			// RuntimeException and LotteryException pass through unchanged; only other checked
			// exceptions are wrapped.
			throw ex;
		}
		catch (LotteryException ex2) {
			throw ex2;
		}
		catch (Exception ex1) {
			throw new LotteryException(ex1);
		}
	}

	/**
	 * maxResults only decides whether the form is re-read: 0 calls initForm first, and any other
	 * value reuses the action and properties left by the previous call, so that call must have
	 * succeeded. Failures are logged, runtime ones rethrown and the rest wrapped in
	 * LotteryException.
	 */
	protected static Set query(Comparator comp, String name, GameRules rules,
			int maxResults) throws IOException, LotteryException {
		try {
			if (comp == null)
				comp = Ticket.DES_DATE_CMP;

			if (maxResults == 0)
				initForm(name);
			
			HttpCache urlDriver = new HttpCache(
					ApplicationModel.getInstance().getCookieManager());
			urlDriver.setUrl(new URL(action));
			urlDriver.setMethod("POST");
			urlDriver.addProperty("accept-language", "en-us");
			urlDriver.addProperty("accept",
					"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			urlDriver.addProperty("accept-encoding", "gzip, deflate");
			urlDriver
					.addProperty("user-agent",
							"Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)");
			urlDriver.addProperty("accept-language", "en-us,es-mx;q=0.5");

			// run query
			InputStream stream = null;

			// A TreeSet keeps one ticket per comparator-equal key, so two rows the comparator
			// ranks equal, such as the same date under a date order, collapse into the first one
			// added.
			TreeSet treeSet = new TreeSet(comp);
			// need to load properties
			for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				String value = properties.getProperty(key);
				urlDriver.addParam(key, value);
			}
			try {
				stream = urlDriver.submit();
			}
			catch (MalformedURLException ex) {
				try {
					// Pauses 2 seconds before rethrowing; an interrupt only cuts the pause short.
					Thread.currentThread().sleep(2000);
				}
				catch (InterruptedException ie) {
				}
				throw ex;
			}
			catch (ConnectException ce) {
				// On a refused connection the redirect target, if any, replaces the shared action,
				// so the next query posts there.
				URL url = urlDriver.getRedirectUrl();
				if (url != null) {
					action = url.toString();
				}
				try {
					Thread.currentThread().sleep(2000);
				}
				catch (InterruptedException ie) {
				}
				throw ce;
			}
			String html = IOHelper.loadString(stream);
			// In debug mode the raw page is also written to a fixed local file, overwriting it on
			// each call.
			if (ConfigManager.getInstance().isDebug()) {
				FileOutputStream fos = new FileOutputStream("c:\\out");
				fos.write(html.getBytes());
				fos.close();
			}
			// find data between '<tr>', skipping the first row
			int prev = 0, k = 0;
			for (boolean first = true; (k = html.indexOf("<tr>", prev)) != -1;) {
				// prev moves to this row's closing tag, so the next search for a row starts past
				// it.
				prev = html.indexOf("</tr>", k);
				if (first) {
					first = false;
				} else { 
					String chunk = html.substring(k, prev);
					chunk = StringHelper.html2text(chunk);
					
					// Read Picks
					String[] tokens = StringHelper.split(chunk, " ,");
					// Token 0 is the draw date in dd/MM/yyyy and every later token is one pick, so
					// the pick count follows the row: a date plus six numbers gives 7 tokens and 6
					// values.
					Date date = dateF.parse(tokens[0]);
					int[] values = new int[tokens.length - 1];
					for (int i=0; i < values.length; i++) {
						values[i] = Integer.parseInt(tokens[i + 1]);
					}
					// The ticket time is the parsed date's epoch milliseconds at midnight in the
					// JVM's default time zone.
					treeSet.add(Ticket.newTicket(rules, values, date.getTime()));
				}
			}
			return treeSet;
		}
		catch (RuntimeException e) {
			ApplicationModel.getInstance().log("BelgiumLottery.query failed", e);
			throw e;
		}
		catch (Exception e) {
			ApplicationModel.getInstance().log("BelgiumLottery.query failed", e);
			throw new LotteryException(e);
		}
	}
	
	/**
	 * Like StringHelper.html2text, but also drops every whitespace character, so text "4 17"
	 * becomes "417".
	 */
	public static String html2text(String str) {
		str = StringHelper.html2text(str);
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void initForm(String name) throws IOException {
		initForm(name, 0);
	}
	/**
	 * attempt counts re-reads: when no action has been found, the whole page is fetched and parsed
	 * once more, and a second miss throws RuntimeException.
	 */
	private static void initForm(String name, int attempt) throws IOException {
		// _ctl4:_ctl2
		String qualifier = "", alt = "";
		String url = null;
		// Only the four name constants are accepted; each selects the prefix its form fields carry
		// and the page to load, and anything else throws IOException before any request is made.
		if (name == BelgiumLottery.LOTTO) {
			qualifier = "_ctl4:_ctl2:";
			url = LOTTO_URL;
		}
		else if (name == BelgiumLottery.JOKER) {
			qualifier = "_ctl4:Download1:";
			url =    JOKER_URL;
			
		}
		else if (name == BelgiumLottery.KENO) {
			qualifier = "_ctl4:_ctl1:";
			url = KENO_URL;
		}
		else if (name == BelgiumLottery.PICK3) {
			qualifier = "_ctl4:Download1:";
			url = PICK3_URL;
		}
		else
			throw new IOException("Illegal name " + name);

		// Fields left from a previous game are cleared so the POST carries only this page's
		// values; action is not reset and keeps its last value until a form tag overwrites it.
		properties.clear();

		// get the game page
		HttpCache urlDriver = new HttpCache(
				ApplicationModel.getInstance().getCookieManager());
		urlDriver.addProperty("accept-language", "en-us");
		urlDriver.addProperty("accept",
				"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		urlDriver.addProperty("accept-encoding", "gzip, deflate");
		urlDriver
				.addProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)");
		urlDriver.addProperty("accept-language", "en-us,es-mx;q=0.5");
		urlDriver.setMethod("GET");
		// get form
		urlDriver.setUrl(new URL(url));
		InputStream stream = null;
		String line;
		stream = urlDriver.submit();
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		while ((line = in.readLine()) != null) {
			if (line.indexOf("<form") != -1) {
				// read action
				int k = line.indexOf("action=\"");
				k += "action=\"".length();
				int l = line.indexOf("\"", k);
				// The target is the text between action=" and the next quote, resolved under the
				// themes path of BASE_URL.
				action = BASE_URL + "/Themes/standard/" + line.substring(k, l);
			}
			else if (line.indexOf("__VIEWSTATE") != -1) {
				// read viewstate
				int k = line.indexOf("value=\"");
				k += "value=\"".length();
				int l = line.indexOf("\"", k);
				String vs = line.substring(k, l);
				properties.setProperty("__VIEWSTATE", vs);
			}
			else if (line.indexOf(qualifier + "MinMonth") != -1) {
				// min month
				while ((line = in.readLine()) != null
						&& line.indexOf("selected") == -1)
					;
				// The loop above skips ahead to the first option marked selected, so the value
				// posted is the page's current choice, not the first option listed.
				int k = line.indexOf("value=\"");
				k += "value=\"".length();
				int l = line.indexOf("\"", k);
				properties.setProperty(qualifier + "MinMonth", line
						.substring(k, l));
			}
			else if (line.indexOf(qualifier + "MaxMonth") != -1) {
				// max month
				while ((line = in.readLine()) != null
						&& line.indexOf("selected") == -1)
					;
				int k = line.indexOf("value=\"");
				k += "value=\"".length();
				int l = line.indexOf("\"", k);
				properties.setProperty(qualifier + "MaxMonth", line
						.substring(k, l));
			}
			else if (line.indexOf(qualifier + "MinYear") != -1) {
				// min year
				while ((line = in.readLine()) != null
						&& line.indexOf("selected") == -1)
					;
				int k = line.indexOf("value=\"");
				k += "value=\"".length();
				int l = line.indexOf("\"", k);
				properties.setProperty(qualifier + "MinYear", line.substring(
						k, l));
			}
			else if (line.indexOf(qualifier + "MaxYear") != -1) {
				// max year
				while ((line = in.readLine()) != null
						&& line.indexOf("selected") == -1)
					;
				int k = line.indexOf("value=\"");
				k += "value=\"".length();
				int l = line.indexOf("\"", k);
				properties.setProperty(qualifier + "MaxYear", line.substring(
						k, l));
			}
			else if (line.indexOf("charger") != -1) {
				int k = line.indexOf("clickOn('");
				// A matching line with no clickOn(' call leaves telecharger unchanged.
				if (k != -1) {
					k += "clickOn('".length();
					int l = line.indexOf("'", k);
					String val = line.substring(k, l);
					telecharger = BASE_URL + val;
				}
			}
		}
		// set some other properties
		properties.setProperty(qualifier + "r1", "Radio1");
		properties.setProperty(qualifier + "DownloadButton", "Tlcharger");
		// Because action is static, this fires only when no page read so far has supplied a form
		// target.
		if (action == null) {
			if (attempt > 0) {
				throw new RuntimeException("Internal Error: Failed to find action");
			}
			initForm(name, attempt + 1);
		}
	}

	/**
	 * Reaches the download page through initTelecharger, then takes every clickOn(' target on the
	 * first line containing JOKER, in page order, as the lotto, joker, keno and pick3 links. Fewer
	 * than four targets, or no such line, makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	private static void initLinks() throws IOException {
		// get telecharger
		initTelecharger(null);

		// get the telecharger page
		HttpCache urlDriver = new HttpCache(
				ApplicationModel.getInstance().getCookieManager());
		urlDriver.addProperty("accept-language", "en-us");
		urlDriver.addProperty("accept",
				"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		urlDriver.addProperty("accept-encoding", "gzip, deflate");
		urlDriver
				.addProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)");
		urlDriver.addProperty("accept-language", "en-us,es-mx;q=0.5");
		urlDriver.setMethod("GET");
		urlDriver.setUrl(new URL(telecharger));
		String line;
		InputStream stream = null;
		stream = urlDriver.submit();
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		java.util.List links = new ArrayList();
		while ((line = in.readLine()) != null) {
			if (line.indexOf("JOKER") != -1) {
				int k = line.indexOf("clickOn('");
				while (k != -1) {
					k += "clickOn('".length();
					int l = line.indexOf("'", k);
					String val = line.substring(k, l);
					links.add(BASE_URL + val);
					// The search resumes after the closing quote, so each target on the line is
					// collected once.
					k = line.indexOf("clickOn('", l + 1);
				}
				break;
			}
		}
		lottoLink = (String) links.get(0);
		jokerLink = (String) links.get(1);
		kenoLink = (String) links.get(2);
		pick3Link = (String) links.get(3);
	}

	/**
	 * Loads url, or INDEX_URL when it is null, and stores the first clickOn(' target on a line
	 * containing "charger"; the RuntimeException is raised only if telecharger is still null, so a
	 * value from an earlier call satisfies the check.
	 */
	private static void initTelecharger(String url) throws IOException {
		// get telecharger
		// get the index page
		HttpCache urlDriver = new HttpCache(
				ApplicationModel.getInstance().getCookieManager());
		urlDriver.addProperty("accept-language", "en-us");
		urlDriver.addProperty("accept",
				"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		urlDriver.addProperty("accept-encoding", "gzip, deflate");
		urlDriver
				.addProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)");
		urlDriver.addProperty("accept-language", "en-us,es-mx;q=0.5");
		urlDriver.setMethod("GET");
		if (url == null)
			url = BelgiumLottery.INDEX_URL;
		urlDriver.setUrl(new URL(url));
		String line;
		InputStream stream = null;
		stream = urlDriver.submit();
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		while ((line = in.readLine()) != null) {
			if (line.indexOf("charger") != -1) {
				int k = line.indexOf("clickOn('");
				k += "clickOn('".length();
				int l = line.indexOf("'", k);
				String val = line.substring(k, l);
				telecharger = BASE_URL + val;
				break;
			}
		}
		if (telecharger == null)
			throw new RuntimeException("Internal Error: Failed to find charger");
	}

	/**
	 * Prints every lotto ticket in descending date order, one short line each, then exits; on
	 * failure it prints the stack trace and returns.
	 */
	public static void main(String args[]) {
		try {
			for (Iterator iter = BelgiumLottery.query(null, BelgiumLottery.LOTTO, GameRulesManager
					.getInstance().getByName(BelgiumLottery.LOTTO), 0).iterator(); iter.hasNext(); ) {
				Ticket ticket = (Ticket) iter.next();
				System.out.println(ticket.toShortString());
			}
			System.exit(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Form POST target shared by all games, set by initForm and replaced by the redirect URL after
	 * a refused connection.
	 */
	private static String action;

	private static String lottoLink;

	private static String jokerLink;

	private static String kenoLink;

	private static String pick3Link;

	/**
	 * Form fields that query posts; each initForm call clears and refills them.
	 */
	private static Properties properties = new Properties();

	/**
	 * Download page address, set by initTelecharger or by initForm.
	 */
	private static String telecharger;

	/**
	 * Full result array from the last negative-cap getWinners call on this instance.
	 */
	private Ticket[] cacheTickets;

	/** the comparator cacheTickets is ordered by */
	private Comparator cacheComparator;

	/**
	 * Shared by all calls; lenient parsing rolls out-of-range fields over instead of failing, so
	 * day 32 becomes day 1 of the following month.
	 */
	public static final SimpleDateFormat dateF = new SimpleDateFormat(
			"dd/MM/yyyy");

	static {
		dateF.setLenient(true);
	}
}
