/*
 * Stand-in for the Workbook class of the xlrd Excel reader, which is not available.
 * It hands the work on to JExcelAPI (jxl, Maven net.sourceforge.jexcelapi:jxl:2.6.12).
 * Only the member that LotteryMaryland calls is provided.
 */
package xlrd;

import java.io.IOException;
import java.io.InputStream;

import jxl.read.biff.BiffException;

/**
 * An Excel workbook read from a stream. The sheets are read by JExcelAPI.
 */
public class Workbook {
    /** the workbook read by JExcelAPI */
    private jxl.Workbook workbook;

    /**
     * Constructor
     * 
     * @param workbook
     *            workbook read by JExcelAPI
     */
    private Workbook(jxl.Workbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Reads a whole Excel (BIFF) workbook from the stream.
     * 
     * @param is
     *            stream holding the .xls file
     * @return the workbook
     * @throws IOException
     *             if the stream cannot be read
     * @throws BiffException
     *             if the data is not an Excel workbook
     */
    public static Workbook getWorkbook(InputStream is) throws IOException,
            BiffException {
        return new Workbook(jxl.Workbook.getWorkbook(is));
    }

    /**
     * Returns the sheets of the workbook, in workbook order.
     * 
     * @return the sheets
     */
    jxl.Sheet[] getSheets() {
        return workbook.getSheets();
    }
}
