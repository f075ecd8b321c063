package com.telnorix.lotto;

/**
 * This interface defines numerous application-wide constants
 * 
 *  
 */
public interface ApplicationI {
    /**
     * Interface fields are implicitly public static final, so implementing classes read these
     * constants without qualification.
     */
    String RESOURCE_STATUS = "plexlotto.gui.status";

    /** Application Name * */
    String APP_NAME = "PlexLotto";

    /** Application Version * */
    final String APP_VERSION = "4.3.1";

    /** Major part of the version number. * */
    final String MAJOR_VERSION = APP_VERSION
            .substring(0, APP_VERSION.indexOf('.'));

    /** Program Authors * */
    String APP_AUTHORS = "Jane Doe";

    /** Application Vendor * */
    String APP_VENDOR = "Acme Software, Inc.";

    /** Application Vendor's URL * */
    String APP_VENDOR_URL = "http://www.acme-software.example/software/lotto";

    /** Buy URL * */
    String BUY_URL = APP_VENDOR_URL;

    /** Application Support Email * */
    String APP_EMAIL = "support@acme-software.example";

    /** Application Vendor's Address * */
    String APP_VENDOR_ADDRESS[] = {
            "100 Example Street",
            "Springfield, ST 00000",
            "USA" };

    /**
     * Composed from APP_NAME and APP_VENDOR, so changing either changes this text.
     */
    String APP_TRADEMARKS = APP_NAME
            + " is trademark or registered trade mark of " + APP_VENDOR + ".\n"
            + "This software is protected by international copyright laws.";

    /** Application Copyrights * */
    String APP_COPYRIGHTS = "Copyright (C) 1998-2003 "
            + APP_VENDOR
            + ". All rights reserved.";

    /**
     * Tag values run from 101 to 106 and must stay distinct from one another.
     */
    public static final int TAG_COLD_NUMBERS = 101;

    public static final int TAG_HOT_NUMBERS = 102;

    public static final int TAG_DUE_NUMBERS = 103;

    public static final int TAG_HOT_DUE_NUMBERS = 104;

    public static final int TAG_COLD_DUE_NUMBERS = 105;

    public static final int TAG_PROBABILITY_ALGORITHM = 106;
}
