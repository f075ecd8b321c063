package com.telnorix.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Shared date formats. DateFormat is not thread safe, so callers that share one from several
 * threads must lock it themselves.
 */
public class DateUtil {

    /**
     * Short US date, "MM/dd/yy" (e.g. 07/07/07). Parsing also takes four-digit years.
     */
    public static final DateFormat shortDate = new SimpleDateFormat("MM/dd/yy");

    /**
     * Day and time of day, for the clock in a status bar, e.g. "Mon 14:05:09".
     */
    public static final DateFormat DAY_AND_TIME = new SimpleDateFormat("EEE HH:mm:ss");
}
