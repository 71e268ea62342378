package com.zalravik.iEngine;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** An XML element with attributes and children. A new TXmlNode is a document root: parsing puts the
 *  file's top element under it, and AsString writes it as an element named "xml". */
public class TXmlNode {
    private String name;
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    private final ArrayList<TXmlNode> children = new ArrayList<>();
    /**
     * The cursor for GetNextChild. Parse and ResetChildren set it back to 0.
     */
    private int next;

    public TXmlNode() {
    }

    private TXmlNode(String name) {
        this.name = name;
    }

    /** Parses an asset file; on failure the node stays empty. */
    public void ParseFile(String assetPath) {
        // try-with-resources closes the stream on success and on failure alike.
        try (InputStream in = AppView.GetInstance().getContext().getAssets().open(assetPath)) {
            Parse(in);
        } catch (Exception e) {
            AppDelegate.LogError("TXmlNode: cannot parse " + assetPath + ": " + e);
        }
    }

    /** Parses a file in the app's files dir (as openFileOutput writes it); false if missing or broken. */
    public boolean ParseGameFile(String fileName) {
        try (InputStream in = AppView.GetInstance().getContext().openFileInput(fileName)) {
            Parse(in);
            return true;
        } catch (Exception e) {
            // A half-read file leaves no partial tree behind.
            children.clear();
            return false;
        }
    }

    private void Parse(InputStream in) throws Exception {
        // Reparsing replaces the earlier children instead of appending to them. The root's own
        // attributes are kept.
        children.clear();
        next = 0;
        XmlPullParser p = Xml.newPullParser();
        p.setInput(in, null);
        // The open elements. The root at the bottom receives the file's top element.
        ArrayList<TXmlNode> stack = new ArrayList<>();
        stack.add(this);
        for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                // Each start tag becomes a child of the innermost open element.
                TXmlNode n = stack.get(stack.size() - 1).CreateChild(p.getName());
                for (int i = 0; i < p.getAttributeCount(); i++)
                    n.attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
                stack.add(n);
            } else if (ev == XmlPullParser.END_TAG) {
                // Text, comments and other events are ignored.
                stack.remove(stack.size() - 1);
            }
        }
    }

    /** The first child called name, or null. */
    public TXmlNode GetChild(String name) {
        // name must not be null, because name.equals would throw.
        for (TXmlNode c : children)
            if (name.equals(c.name))
                return c;
        return null;
    }

    /** The next child after ResetChildren, or null when there are no more. */
    public TXmlNode GetNextChild() {
        // Each call moves the cursor on. GetChild does not move it.
        return next < children.size() ? children.get(next++) : null;
    }

    public void ResetChildren() {
        next = 0;
    }

    public boolean HasChildren() {
        return !children.isEmpty();
    }

    public String GetName() {
        return name;
    }

    /** The attribute's value, or null if it is not set. */
    public String GetAttribute(String name) {
        return attributes.get(name);
    }

    public void SetAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** Appends a new child element called name and returns it. */
    public TXmlNode CreateChild(String name) {
        TXmlNode c = new TXmlNode(name);
        children.add(c);
        return c;
    }

    /** The node as an XML document. */
    public String AsString() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        Write(sb, "");
        return sb.toString();
    }

    private void Write(StringBuilder sb, String indent) {
        // The unnamed root is written as <xml>.
        String tag = name == null ? "xml" : name;
        sb.append(indent).append('<').append(tag);
        for (Map.Entry<String, String> a : attributes.entrySet())
            sb.append(' ').append(a.getKey()).append("=\"").append(Escape(a.getValue())).append('"');
        // An element without children is written self-closed.
        if (children.isEmpty()) {
            sb.append("/>\n");
            return;
        }
        sb.append(">\n");
        for (TXmlNode c : children)
            c.Write(sb, indent + "  ");
        sb.append(indent).append("</").append(tag).append(">\n");
    }

    private static String Escape(String s) {
        // A null value is written as an empty attribute.
        if (s == null)
            return "";
        // & is replaced first so the entities added after it are not escaped twice. Only attribute
        // values are escaped; tag and attribute names are written as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
