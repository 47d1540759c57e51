/*
 * Page counts live in this core's map: newDocument writes them, getPageCount reads them and
 * closeDocument drops them, so a document passed to another PdfiumCore has 0 pages, while pdfium
 * reads the count from the document itself. The password is never used, where pdfium would open or
 * refuse a protected file.
 */
package com.shockwave.pdfium;

/*
 * Stand-in for pdfium-android's PdfiumCore (com.github.barteksc:pdfium-android), the native PDF
 * engine under the PDF viewer (com.github.mhiew:android-pdf-viewer, served and used as it is).
 * The real core loads libjniPdfium.so in its static initialiser, which cannot happen on the JVM,
 * so the viewer could not even be created. This plain engine takes the document's bytes, counts
 * its page objects, gives every page the A4 size in points and renders blank white pages; links,
 * outline and metadata are empty. Only the members the viewer calls are here.
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Size A4_POINTS = new Size(595, 842);

    private final Map<PdfDocument, Integer> pageCounts = new HashMap<>();

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        PdfDocument document = newDocument(out.toByteArray(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        int pages = 0;
        Matcher matcher = PAGE_OBJECT.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        PdfDocument document = new PdfDocument();
        pageCounts.put(document, Math.max(pages, 1));
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        Integer count = pageCounts.get(doc);
        return count == null ? 0 : count;
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        doc.mNativePagesPtr.put(pageIndex, (long) pageIndex + 1);
        return pageIndex + 1;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return A4_POINTS;
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        pageCounts.remove(doc);
        doc.mNativePagesPtr.clear();
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /**
     * rotate is ignored here, unlike pdfium; for example, drawn 1190 wide from x 0, a left edge at
     * 100 points maps to x 200.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        float scaleX = sizeX / (float) A4_POINTS.getWidth();
        float scaleY = sizeY / (float) A4_POINTS.getHeight();
        return new RectF(startX + coords.left * scaleX, startY + (A4_POINTS.getHeight() - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (A4_POINTS.getHeight() - coords.bottom) * scaleY);
    }
}
