/*
 * Stand-in for the CSV converter of the xlrd Excel reader, which is not available.
 * It hands the work on to JExcelAPI (jxl, Maven net.sourceforge.jexcelapi:jxl:2.6.12)
 * through xlrd.Workbook. Only the constructor that LotteryMaryland calls is provided.
 */
package xlrd;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import jxl.Cell;
import jxl.Sheet;

/**
 * Writes every sheet of a workbook as comma-separated text. Each sheet starts with one line
 * holding the sheet name, followed by one line per row: the contents of the row's cells, as
 * shown in Excel, joined by commas. Empty cells give empty fields and nothing is quoted.
 */
public class CSV {
    /**
     * Converts the workbook; the text is written to out when the constructor returns. The
     * stream is flushed, not closed.
     * 
     * @param workbook
     *            workbook to convert
     * @param out
     *            stream that receives the text
     * @param encoding
     *            character encoding of the text, e.g. "UTF8"
     * @throws IOException
     *             if the text cannot be written or the encoding is unknown
     */
    public CSV(Workbook workbook, OutputStream out, String encoding)
            throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                out, encoding));
        Sheet[] sheets = workbook.getSheets();
        for (int i = 0; i < sheets.length; i++) {
            writer.write(sheets[i].getName());
            writer.newLine();
            for (int row = 0; row < sheets[i].getRows(); row++) {
                Cell[] cells = sheets[i].getRow(row);
                for (int col = 0; col < cells.length; col++) {
                    if (col > 0) {
                        writer.write(',');
                    }
                    writer.write(cells[col].getContents());
                }
                writer.newLine();
            }
        }
        writer.flush();
    }
}
