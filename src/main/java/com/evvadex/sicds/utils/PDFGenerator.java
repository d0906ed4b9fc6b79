/*
 * Builds a site induction checklist PDF with iText from details and answers already held in the
 * shared Global maps, and reports through a boolean whether the file was written in full.
 * createPassPDF assembles the report in one pass: it collects every section, tables included, into
 * one preface paragraph and hands that paragraph to the open document only once, at the end. A
 * failure anywhere before that point means no content is added at all. Every table cell goes
 * through one of the insertCell overloads, which trim the text, give blank cells a minimum height
 * and can drop chosen borders so grouped rows read as one box. The static fonts, colours and space
 * strings are shared by all calls and are only read after class loading.
 */
package com.evvadex.sicds.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvadex.sicds.Global;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds only static members, so callers use createPassPDF directly and never need an instance.
 */
public class PDFGenerator {

    /**
     * Fill for every header cell of both tables. It is paired with the white fontTableHeader so
     * header labels stand out against the dark RGB(0, 31, 96) background.
     */
    private static BaseColor colorTableHeaderBG = new BaseColor(0, 31, 96);
    private static BaseColor colorTablePassCellBG = new BaseColor(19, 164, 62);
    private static BaseColor colorTableFailCellBG = BaseColor.RED;

    private static Font bfBold12 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(200, 0, 0));
    private static Font bf12 = new Font(Font.FontFamily.TIMES_ROMAN, 12);

    private static Font fontAddress = new Font(Font.FontFamily.TIMES_ROMAN, 8);
    private static Font fontTitle = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, BaseColor.BLACK);

    /**
     * Detail labels are bold 12-point and their underlined values bold 10-point, so each label
     * stands out from the value that follows it on the same line.
     */
    private static Font fontDetailKey = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, BaseColor.BLACK);
    private static Font fontDetailValue = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD, BaseColor.BLACK);

    /**
     * White 14-point text for header cells. It is only legible on a coloured fill, so it should
     * always be used together with colorTableHeaderBG.
     */
    private static Font fontTableHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL, BaseColor.WHITE);
    private static Font fontDigitalSignKey = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, BaseColor.RED);
    private static Font fontDigitalSignValue = new Font(Font.FontFamily.COURIER, 8, Font.BOLD, BaseColor.RED);

    private static Font fontTblItem = new Font(Font.FontFamily.TIMES_ROMAN, 10);
    private static Font fontTblFailItem = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.WHITE);

    /**
     * fontNormal sets question text, note text and answer marks. fontNormalRed sets one note in
     * red so it stands out from the rest of the notes table.
     */
    private static Font fontNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10);
    private static Font fontNormalRed = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL, BaseColor.RED);

    private static Font fontSecond = new Font(Font.FontFamily.COURIER, 14, Font.BOLD, BaseColor.BLACK);
    private static Font fontThird = new Font(Font.FontFamily.TIMES_ROMAN, 10);
    private static Font fontFourth = new Font(Font.FontFamily.COURIER, 12, Font.BOLD, BaseColor.BLACK);

    /**
     * Trailing spaces are appended to each underlined detail value so the underline runs on past
     * the end of the text.
     */
    private static String strSpace4 = "    ";
    private static String strSpace8 = "        ";


    /**
     * Writes the induction checklist to the file at dest as an A4 PDF. It contains a title, the
     * inductee details, a 15-question YES/NO/N/A table, a notes table on a new page, next-of-kin
     * details and a closing declaration. Values come from Global.reportData and Global.answer,
     * which must be filled before the call. Exceptions are printed and not rethrown; the result
     * tells the caller whether the file is complete.
     */
    public static boolean createPassPDF(String dest, Context context) {

        Document document = new Document();
        DecimalFormat df = new DecimalFormat("0.00");
        // writer and out stay null until their constructors succeed, which is how the finally
        // block tells what needs closing. created becomes true only after the complete preface has
        // been added.
        PdfWriter writer = null;
        FileOutputStream out = null;
        boolean created = false;

        try {
            // Opening the stream creates or truncates the file at dest. A bad or unwritable path
            // throws FileNotFoundException here; the generic handler catches it and the method
            // returns false.
            out = new FileOutputStream(dest);
            // Binds the document to the stream, so everything added after open() is serialised
            // into dest.
            writer = PdfWriter.getInstance(document, out);

            // Metadata and page size are set before open(). iText applies a page size when a page
            // is started, so setting it here makes A4 govern the first page as well.
            document.addAuthor("reportAuthor");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("creator.example");
            document.addTitle("Report with Column Headings");
            document.setPageSize(PageSize.A4);

            // Content may be added from here on. The method still builds everything in memory
            // first and adds the preface once, at the end.
            document.open();

            // preface gathers every section in order. body is reassigned for each later section
            // after its previous value has already been added to preface, so reusing the variable
            // loses nothing.
            Paragraph preface = new Paragraph();
            Paragraph body = new Paragraph();

            // Adds 20 points of space above the title line.
            body.setSpacingBefore(20);
            Phrase p = new Phrase("SUBCONTRACTOR SITE INDUCTION CHECKLIST", fontTitle);
            //Center the title on the page
            body.setAlignment(Element.ALIGN_CENTER);
            body.add(p);
            // The newline after the title leaves an empty line before the address block.
            body.add(Chunk.NEWLINE);
            preface.add(body);


            Paragraph address_phrase = new Paragraph();

            address_phrase.add(Chunk.NEWLINE);
            Phrase addr = new Phrase();
            addr.add(new Chunk("Induction address: : ", fontDetailKey));
            // The map value plus eight spaces forms the underlined value. The same
            // value-plus-spaces pattern is used for every detail read from reportData below.
            Chunk ck2 = new Chunk(Global.reportData.get("induction_address") + strSpace8, fontDetailValue);
            ck2.setUnderline(1.0f, -2f);
            addr.add(ck2);
            address_phrase.add(addr);
            address_phrase.add(Chunk.NEWLINE);
            address_phrase.add(Chunk.NEWLINE);

            // Name, date and time share one phrase, so they flow along a single line and wrap only
            // when the combined text exceeds the printable width.
            Phrase info_phrase = new Phrase();
            info_phrase.add(new Chunk("Name: ", fontDetailKey));
            Chunk ck_name = new Chunk(Global.reportData.get("inductee_name") + strSpace8, fontDetailValue);
            ck_name.setUnderline(1.0f, -2f);
            info_phrase.add(ck_name);
            info_phrase.add(new Chunk("Date: ", fontDetailKey));
            Chunk ck_date = new Chunk(Global.reportData.get("induction_date") + strSpace8, fontDetailValue);
            ck_date.setUnderline(1.0f, -2f);
            info_phrase.add(ck_date);
            info_phrase.add(new Chunk("Time: ", fontDetailKey));
            Chunk ck_time = new Chunk(Global.reportData.get("induction_time") + strSpace8, fontDetailValue);
            ck_time.setUnderline(1.0f, -2f);
            info_phrase.add(ck_time);
            address_phrase.add(info_phrase);
            address_phrase.add(Chunk.NEWLINE);
            address_phrase.add(Chunk.NEWLINE);
            preface.add(address_phrase);


            Paragraph test_phrase = new Paragraph();
            // These widths are relative and sum to 1.1, so the number column gets 0.1 / 1.1 ≈ 9.1%
            // of the table, the question column 0.7 / 1.1 ≈ 63.6%, and each answer column about
            // 9.1%.
            float[] columnWidths = {0.1f, 0.7f, 0.1f, 0.1f, 0.1f};
            // The array length, five, becomes the column count. Cells fill rows left to right, so
            // every row below must add exactly five cells or all later rows shift.
            PdfPTable questionTable = new PdfPTable(columnWidths);
            // The table spans the full width between the margins, and the relative widths above
            // divide that width.
            questionTable.setWidthPercentage(100); //Width 100%
            // first header row
            insertCell(questionTable, "NO", Element.ALIGN_CENTER, 1, colorTableHeaderBG, fontTableHeader, true, true);
            insertCell(questionTable, "Items Covered ", Element.ALIGN_LEFT, 1, colorTableHeaderBG, fontTableHeader, true, true);
            insertCell(questionTable, "YES", Element.ALIGN_CENTER, 1, colorTableHeaderBG, fontTableHeader, true, true);
            insertCell(questionTable, "NO", Element.ALIGN_CENTER, 1, colorTableHeaderBG, fontTableHeader, true, true);
            insertCell(questionTable, "N/A", Element.ALIGN_CENTER, 1, colorTableHeaderBG, fontTableHeader, true, true);

            // Each single answer is read as an object and turned into text. If answer_1 is missing
            // from the map, toString throws; the generic catch turns that into a false result.
            String answer = Global.answer.get("answer_1").toString();
            // String.format with no arguments returns the pattern unchanged, so this is simply the
            // row number as text.
            insertCell(questionTable, String.format("1"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you established the competencies of the inductee?  Including High Risk Licenses? Any person who operates plant items e.g. scissor, boom lift, bob cat etc needs a High Risk License ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            // At most one of the three answer cells shows text, the one whose label equals the
            // answer exactly. The comparison is case-sensitive, so "yes", an empty string or any
            // other value leaves all three cells blank.
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);


            // row 2
            answer = Global.answer.get("answer_2").toString();
            insertCell(questionTable, String.format("2"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you established proof of the person’s construction induction training? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 3
            answer = Global.answer.get("answer_3").toString();
            insertCell(questionTable, String.format("3"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you ensured that the person has been taken through relevant safe work method statements for the tasks to be performed?  They have sighted  all appropriate SWMS at this time located on the website? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 4
            ArrayList<String> pp = (ArrayList<String>) Global.answer.get("answer_4");
            // A group's parent row keeps its top border and drops its bottom one. Its three answer
            // cells stay blank because the answers belong to the sub-rows.
            insertCell(questionTable, String.format("4"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "Does the person have the correct PPE available? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);

            // row 4 - 1
            answer = pp.get(0);
            // Sub-rows drop both the top and the bottom border, so the group reads as one box
            // divided only by vertical lines. The number cell is blank, so only the parent row
            // shows 4.
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Hard hat ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 2
            answer = pp.get(1);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Safety glasses", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 3
            answer = pp.get(2);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Safety footwear ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 4
            answer = pp.get(3);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Long sleeved shirt ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 5
            answer = pp.get(4);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• High visibility vest ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 6
            answer = pp.get(5);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Dust  ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 7
            answer = pp.get(6);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Noise ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 8
            answer = pp.get(7);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "•  Community impact ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 4 - 9
            answer = Global.answer.get("answer_4_other").toString();
            // The last sub-row restores the bottom border, closing the box that the parent row
            // opened. Its label appends other_text after "Other:".
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, "• Other: " + Global.answer.get("other_text"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);

            // row 5
            ArrayList<String> eq = (ArrayList<String>) Global.answer.get("answer_5");
            insertCell(questionTable, String.format("5"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "Have you shown the person what to do in an emergency and identified the location of the: ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);

            // row 5 - 1
            answer = eq.get(0);
            // Middle emergency sub-rows are open at top and bottom, joining them to the parent row
            // and to each other.
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Assembly point and evacuation route? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 5 - 2
            answer = eq.get(1);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Closest medical facility?", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 5 - 3
            answer = eq.get(2);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• Contact details of emergency services?  ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 5 - 4
            answer = eq.get(3);
            // The last emergency sub-row restores the bottom border, closing question 5's group.
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, "•  Provisions for emergency communications?", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);

            // row 6
            ArrayList<String> fa = (ArrayList<String>) Global.answer.get("answer_6");
            insertCell(questionTable, String.format("6"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "Have you shown the person", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);
            insertCell(questionTable, "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, false);

            // row 6 - 1
            answer = fa.get(0);
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, "• The location of the first aid facilities / kits? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, false);

            // row 6 - 2
            answer = fa.get(1);
            // The second first-aid sub-row is also the group's last, so it restores the bottom
            // border.
            insertCell(questionTable, String.format(""), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, "•  Who the first aider’s are and how to obtain treatment? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, false, true);

            // row 7
            answer = Global.answer.get("answer_7").toString();
            insertCell(questionTable, String.format("7"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you shown the person where all relevant firefighting equipment is located? For example, fire extinguishers, hose reels, etc. ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 8
            answer = Global.answer.get("answer_8").toString();
            insertCell(questionTable, String.format("8"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you introduced the person to their site Health and Safety Representative(s)? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 9
            answer = Global.answer.get("answer_9").toString();
            insertCell(questionTable, String.format("9"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you shown the person where the amenities (including toilets and drinking water) are located? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 10
            answer = Global.answer.get("answer_10").toString();
            insertCell(questionTable, String.format("10"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you explained the procedures for reporting incidents, injuries and hazards? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 11
            answer = Global.answer.get("answer_11").toString();
            insertCell(questionTable, String.format("11"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Has the person been trained to set up and use any specialized equipment that is required? ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 12
            answer = Global.answer.get("answer_12").toString();
            insertCell(questionTable, String.format("12"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you explained the site security procedures?", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 13
            answer = Global.answer.get("answer_13").toString();
            insertCell(questionTable, String.format("13"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you explained the site health and safety rules / policies etc referred to the safety notice board?", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 14
            answer = Global.answer.get("answer_14").toString();
            insertCell(questionTable, String.format("14"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, "Have you given the person an opportunity to ask questions about their responsibilities and to have any issues clarified?", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // row 15
            answer = Global.answer.get("answer_15").toString();
            insertCell(questionTable, String.format("15"), Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            // Long question text wraps inside the wide question column, and the row grows to fit
            // it. Middle alignment keeps the answer marks level with the centre of the wrapped
            // text.
            insertCell(questionTable, "Please ask the inductee to make a voluntary declaration in complete confidence if they have any allergies or other illnesses which could affect their site safety?  This information is to be held by the company in the strictest confidence at all times?", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("YES") ? "YES" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("NO") ? "NO" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(questionTable, answer.equals("N/A") ? "N/A" : "", Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);

            // end of rows
            test_phrase.add(questionTable);
            preface.add(test_phrase);


            // Forces a page break, so the notes section always starts on a fresh page whatever
            // space the question table leaves.
            preface.add(Chunk.NEXTPAGE);

            // part - notes
            body = new Paragraph();
            body.add(new Phrase("Notes/Comments"));
            body.add(new Phrase(""));
            body.add(Chunk.NEWLINE);
            // Two columns: the number takes 10% and the note 90% of the width, since these widths
            // sum to 1.
            float[] columnWidths_1 = {0.1f, 0.9f};
            PdfPTable noteTable = new PdfPTable(columnWidths_1);
            noteTable.setWidthPercentage(100); //Width 100%

            insertCell(noteTable, "NO", Element.ALIGN_CENTER, 1, colorTableHeaderBG, fontTableHeader, true, true);
            // The blank header text gets the 16-point minimum height, though the row is in any
            // case as tall as the NO label beside it.
            insertCell(noteTable, "", Element.ALIGN_LEFT, 1, colorTableHeaderBG, fontTableHeader, true, true);

            // Note numbers are centred, unlike the left-aligned question numbers.
            insertCell(noteTable, String.format("1"), Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(noteTable, "Where there are a number of employers, the employer who has management and control of the site must provide sufficient information to enable contractors to fulfill their site induction obligations. ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);

            insertCell(noteTable, String.format("2"), Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            // Only this note uses the red font, so it stands out from the others.
            insertCell(noteTable, "The Inductee MUST produce their CIIC (White / Red Card) at the induction ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormalRed, true, true);

            insertCell(noteTable, String.format("3"), Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(noteTable, "The detail required in the site induction will vary between phases of a construction project. ", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);

            insertCell(noteTable, String.format("4"), Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(noteTable, "Where the person does not clearly understand English, an interpreter to assist in translation MUST be provided by their respective Employer at the time of the induction", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);

            insertCell(noteTable, String.format("5"), Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            // "\n\n" trims to an empty string, so this note prints as a blank cell held at the
            // 16-point minimum height rather than as two lines of text.
            insertCell(noteTable, "\n\n", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);

            insertCell(noteTable, String.format("6"), Element.ALIGN_CENTER, 1, BaseColor.WHITE, fontNormal, true, true);
            insertCell(noteTable, "All SWMS MUST be Signed and the name of the Inductee also printed on each SWMS applicable to their work at the time of induction", Element.ALIGN_LEFT, 1, BaseColor.WHITE, fontNormal, true, true);
            // The table goes into the same paragraph as the Notes/Comments heading, so the two
            // appear together.
            body.add(noteTable);

            preface.add(body);


            // part - next of kin and site representative
            body = new Paragraph();

            // A phrase given no font uses iText's default font, so this heading differs from the
            // Times Roman used in the detail labels.
            Phrase kin_title = new Phrase("Inductees next of Kin (This person is to be notified if an incident or accident on site occurs): ");
            body.add(Chunk.NEWLINE);
            body.add(kin_title);
            // kin_info is reassigned for each detail line. Each line starts with two newlines, so
            // a blank line separates consecutive details.
            Phrase kin_info = new Phrase();
            kin_info.add(Chunk.NEWLINE);
            kin_info.add(Chunk.NEWLINE);
            kin_info.add(new Chunk("Name: ", fontDetailKey));
            Chunk ck_name_k = new Chunk(Global.reportData.get("next_of_kin_name") + strSpace8, fontDetailValue);
            ck_name_k.setUnderline(1.0f, -2f);
            kin_info.add(ck_name_k);
            kin_info.add(new Chunk("Relationship to inductee: ", fontDetailKey));
            Chunk ck_relation = new Chunk(Global.reportData.get("relationship_to_inductee") + strSpace8, fontDetailValue);
            ck_relation.setUnderline(1.0f, -2f);
            kin_info.add(ck_relation);
            body.add(kin_info);
            kin_info = new Phrase();
            kin_info.add(Chunk.NEWLINE);
            kin_info.add(Chunk.NEWLINE);
            kin_info.add(new Chunk("Contact Details:(Phone) ", fontDetailKey));
            Chunk ck_contact = new Chunk(Global.reportData.get("contact_details") + strSpace8, fontDetailValue);
            ck_contact.setUnderline(1.0f, -2f);
            kin_info.add(ck_contact);
            body.add(kin_info);
            kin_info = new Phrase();
            kin_info.add(Chunk.NEWLINE);
            kin_info.add(Chunk.NEWLINE);
            kin_info.add(new Chunk("Site Representative: ", fontDetailKey));
            Chunk ck_rep = new Chunk(Global.reportData.get("site_representative") + strSpace8, fontDetailValue);
            ck_rep.setUnderline(1.0f, -2f);
            kin_info.add(ck_rep);
            body.add(kin_info);
            preface.add(body);


            // Closing declaration paragraph, placed after two blank lines.
            body = new Paragraph();
            body.add(Chunk.NEWLINE);
            body.add(Chunk.NEWLINE);
            body.add(new Phrase("I the inductee agree that I have been inducted on this site’s related safety issues and I agree to abide by the site safety rules and conditions as outlined in this induction and the site safety booklet"));
            preface.add(body);


            // This single add call writes every section. If anything above threw, this line is
            // skipped and the document gets no content.
            document.add(preface);
            // Set only after the add returns. The finally block can still reset it if closing
            // fails.
            created = true;
        } catch (DocumentException e) {
            // Layout errors from iText land here. The printed stack trace is the only record, and
            // the method goes on to return false.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure is handled the same way, for example a missing answer key, a short
            // answer list or an unwritable dest.
            e.printStackTrace();
        } finally {
            // This runs on success and failure alike. When getInstance failed, writer is null and
            // only the document is closed. A document that got no content has no pages, and
            // closing it throws; the file stream is then closed here.
            try {
                document.close();
                if(writer != null)
                    writer.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed close may leave an incomplete file, so the result is forced to false
                // even after all content was added.
                created = false;
            }
            try {
                // The stream is closed in its own try so it is released even when closing the
                // document threw. A failure here is printed but does not change the result.
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // true only when all content was added and both the document and the writer closed without
        // an exception.
        return created;
    }

    /**
     * Turns a Bitmap into an iText Image by encoding it as PNG in memory and letting iText parse
     * the bytes. Returns null when iText rejects them.
     */
    private static Image getImage(Context context, Bitmap bitmap) {

        // The stream lives in memory only, so the encoded bytes never touch storage.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 and every pixel is kept
        // exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        byte[] byteArray;
        Image image = null;

        try {
            // toByteArray returns all the encoded bytes, and Image.getInstance detects the PNG
            // format from them.
            byteArray = stream.toByteArray();
            image = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Does the same conversion as the Context overload, but returns null at once for a null bitmap
     * and scales the result to the printable width of the given document.
     */
    private static Image getImage(Document document, Bitmap b) {

        // A null bitmap yields null before any encoding is attempted.
        if(b == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);

        byte[] byteArray;
        Image image = null;


        try {
            byteArray = stream.toByteArray();
            image = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // scale the image to a third of the printable page width
        float documentWidth = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin();
        // scalePercent expects a percentage. Example: on A4 with 36-point margins the printable
        // width is 595 - 72 = 523 and a third of it is about 174.3. An image 500 units wide then
        // gets 174.3 / 500 * 100 ≈ 34.9 percent and is drawn about 174 points wide.
        float scaler = (documentWidth / 3) / image.getWidth() * 100;
        image.scalePercent(scaler);

        return image;
    }

    /**
     * Adds one text cell whose top and bottom borders can be dropped. The question table uses
     * these flags to join a parent row with its sub-rows.
     */
    private static void insertCell(PdfPTable table, String text, int align, int colspan, BaseColor color, Font font, boolean hasTop, boolean hasBottom) {

        //create a new cell with the specified Text and Font
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        // Middle alignment centres short answer marks vertically beside questions that wrap onto
        // several lines.
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // A colspan above 1 makes the cell cover that many columns, and those columns count toward
        // the row's total.
        cell.setColspan(colspan);
        // Without this, blank cells would collapse to padding height. Because the text is trimmed
        // first, whitespace-only text such as "\n\n" also counts as blank.
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(16f);
        }
        //set the cell background color
        cell.setBackgroundColor(color);

        // Zero width removes only this cell's edge. Adjacent cells draw their own borders, so a
        // shared line disappears only when both cells drop it, which is why parent rows drop the
        // bottom border and sub-rows drop the top.
        if (!hasTop) cell.setBorderWidthTop(0f);
        if (!hasBottom) cell.setBorderWidthBottom(0f);

        //add the cell to the table
        table.addCell(cell);

    }

    /**
     * Variant that can also drop the left and right borders, for cells that must blend into their
     * row horizontally as well as vertically.
     */
    private static void insertCell(PdfPTable table, String text, int align, int colspan, BaseColor color, Font font, boolean hasTop, boolean hasLeft, boolean hasBottom, boolean hasRight) {

        //create a new cell with the specified Text and Font
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setColspan(colspan);
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(16f);
        }
        //set the cell background color
        cell.setBackgroundColor(color);

        if (!hasTop) cell.setBorderWidthTop(0f);
        if (!hasBottom) cell.setBorderWidthBottom(0f);
        // Left and right are handled like top and bottom: a flag set to false zeroes that edge
        // only.
        if (!hasLeft) cell.setBorderWidthLeft(0f);
        if (!hasRight) cell.setBorderWidthRight(0f);

        //add the cell to the table
        table.addCell(cell);

    }

    /**
     * Variant that keeps all four borders and holds blank cells at a taller 20-point minimum.
     */
    private static void insertCell(PdfPTable table, String text, int align, int colspan, BaseColor color, Font font) {

        //create a new cell with the specified Text and Font
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setColspan(colspan);
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(20f);
        }
        //set the cell background color
        cell.setBackgroundColor(color);
        //add the cell to the table
        table.addCell(cell);
    }

    /**
     * Same as the two-flag insertCell except that blank cells are held at 80 points, leaving a
     * tall empty box when no text is given.
     */
    private static void insertCellMin80(PdfPTable table, String text, int align, int colspan, BaseColor color, Font font, boolean hasTop, boolean hasBottom) {

        //create a new cell with the specified Text and Font
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setColspan(colspan);
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(80f);
        }
        //set the cell background color
        cell.setBackgroundColor(color);

        if (!hasTop) cell.setBorderWidthTop(0f);
        if (!hasBottom) cell.setBorderWidthBottom(0f);

        //add the cell to the table
        table.addCell(cell);

    }

    /**
     * Adds an image cell. The true flag passed to PdfPCell scales the image to fit the cell width,
     * and the 10-point padding keeps it clear of the borders.
     */
    private static void insertCell(PdfPTable table, Image image, int align, int colspan, boolean borderless) {

        PdfPCell cell = new PdfPCell(image, true);
        if (borderless) {
            // Zero border width applies to all four edges at once, so the image appears without
            // any frame.
            cell.setBorderWidth(0f);
        }
        cell.setHorizontalAlignment(align);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setColspan(colspan);
        cell.setPadding(10f);
        //add the cell to the table
        table.addCell(cell);
    }
}
