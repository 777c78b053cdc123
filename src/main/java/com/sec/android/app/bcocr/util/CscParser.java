package com.sec.android.app.bcocr.util;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the customer settings XML file. A value is named by the element names below the root
 * element joined with dots, e.g. "Settings.Multimedia.Camera.ShutterSound" for
 * &lt;root&gt;&lt;Settings&gt;&lt;Multimedia&gt;&lt;Camera&gt;&lt;ShutterSound&gt;on&lt;/...&gt;.
 */
public class CscParser {

    private static final String TAG = "CscParser";

    private static final String CUSTOMER_PATH = "/system/csc/customer.xml";

    private Document mDocument = null;

    public static String getCustomerPath() {
        return CUSTOMER_PATH;
    }

    /**
     * A missing or unreadable file leaves the parser empty, so every get returns null.
     */
    public CscParser(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            } catch (Exception e) {
                Log.e(TAG, "cannot read " + path, e);
            }
        }
    }

    /**
     * The text of the named element (its own text, trimmed, so "" for an element that only holds
     * other elements), or null when there is no such element.
     */
    public String get(String dottedKey) {
        if (mDocument == null) {
            return null;
        }
        Element element = mDocument.getDocumentElement();
        for (String name : dottedKey.split("\\.")) {
            element = getChild(element, name);
            if (element == null) {
                return null;
            }
        }
        StringBuilder text = new StringBuilder();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        return text.toString().trim();
    }

    private static Element getChild(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }
}
