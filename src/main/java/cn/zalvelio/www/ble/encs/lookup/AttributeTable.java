/*
 * Maps identifiers to attribute records parsed from an XML resource, so callers can look up a
 * category id for an identifier. loadAttributesAsync clears and refills the shared map on a new
 * thread, and lookups made before it finishes fall back to category 10. A single instance is
 * created lazily by getInstance and holds the only map.
 */
package cn.zalvelio.www.ble.encs.lookup;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.zalvelio.www.ble.encs.entity.AttributeEntity;
import cn.zalvelio.www.mqtt.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class AttributeTable {
    private static AttributeTable instance;
    private HashMap<String, AttributeEntity> attributes  = new HashMap<String, AttributeEntity>();


    public static AttributeTable getInstance() {
        if (instance == null) {
            instance = new AttributeTable();
        }
        return instance;
    }

    /**
     * Returns the stored category for a known identifier and 10 for any identifier not in the map,
     * which includes every identifier before loading has filled it.
     */
    public int getCategoryId(String identifier) {
        if (this.containsAttribute(identifier)) {
            return this.attributes.get(identifier).getCategoryId();
        }
        return 10;
    }


    public boolean containsAttribute(String identifier) {
        return this.attributes.containsKey(identifier);
    }


    public boolean isQqPackage(String packageName) {
        return "com.tencent.mobileqq".equals(packageName);
    }

    public boolean isWechatPackage(String packageName) {

        return "com.tencent.mm".equals(packageName);
    }


    private AttributeTable() {

    }

    /**
     * Walks pull-parser events: an attribute start tag opens a new record named by its name
     * attribute, nested categoryID and eventFlag tags set numbers parsed from their own name
     * attribute, and the attribute end tag stores the record. AttributeSet tags are skipped, and
     * child tags seen while no record is open are ignored because item is null.
     */
    private void loadAttributes(final Context context) throws XmlPullParserException, IOException {
        this.attributes.clear();
        XmlResourceParser parser = context.getResources().getXml(R.xml.attribute);
        AttributeEntity item = null;
        int event;
        String tagName;
        for (event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
            switch (event) {
                case XmlResourceParser.START_TAG:
                    tagName = parser.getName();
                    if (!tagName.equalsIgnoreCase("AttributeSet")) {
                        if (tagName.equalsIgnoreCase("attribute")) {
                            item = new AttributeEntity();
                            item.setName(parser.getAttributeValue(null, "name"));
                        } else if (item != null) {
                            if (tagName.equalsIgnoreCase("categoryID"))
                                item.setCategoryId(Integer.valueOf(parser.getAttributeValue(null, "name")));
                            else if (tagName.equalsIgnoreCase("eventFlag"))
                                item.setEventFlag(Integer.valueOf(parser.getAttributeValue(null, "name")));
                        }
                    }
                    break;
                case XmlResourceParser.END_TAG:
                    tagName = parser.getName();
                    if (tagName.equalsIgnoreCase("attribute") && item != null) {
                        // one attribute entry may list several identifiers separated by '|'
                        String[] identifiers = item.getName().split("\\|");
                        // Each identifier gets its own copy, so a name such as "a|b" yields keys
                        // "a" and "b" with the same category and flag but separate objects.
                        for (String identifier : identifiers) {
                            AttributeEntity attribute = new AttributeEntity(item);
                            attributes.put(identifier, attribute);
                        }
                        // Closing the record means child tags that follow are ignored until the
                        // next attribute start tag.
                        item = null;
                    }
                    break;
            }
        }

    }

    /**
     * Returns at once; parse errors are only printed, and because the map is cleared first it
     * keeps just the entries stored before the error.
     */
    public void loadAttributesAsync(final Context context) {
        Thread t = new Thread() {
            public void run() {
                try {
                    loadAttributes(context);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }
}
