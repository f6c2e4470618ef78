/*
 * Collects time records from 20-byte packets of type 2 and delivers the list to a ListListener.
 * Each data packet carries two 8-byte records, at offsets 3 and 11. A packet whose byte 2 is 0
 * ends the transfer by passing the accumulated list, provided listener is set.
 */
package app.device.command;

import app.core.BaseCommand;
import app.data.callback.ListListener;
import app.health.DateUtil;
import app.health.HexUtils;
import com.veepoo.protocol.model.datas.DateTime;
import com.veepoo.protocol.model.datas.TimeRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordResponse extends BaseCommand
{
    ListListener listener;
    /**
     * Records accumulate across packets and are handed over as this same list instance.
     */
    List<TimeRecord> l = new ArrayList<>();
    byte type = 2;

    private TimeRecord parseRecord(byte[] bs)
    {
        TimeRecord timeRecord = null;
        int[] values = HexUtils.bytesToIntArray(bs);
        // The year is stored as an offset from 2000; bytes 6 and 7 are the two record values.
        int year = values[0] + 2000;
        int month = values[1];
        int day = values[2];
        int hour = values[3];
        int minute = values[4];
        int second = values[5];
        DateTime dateTime = new DateTime(year, month, day, hour, minute, second);
        int firstValue = values[6];
        int secondValue = values[7];
        // A record whose time fails DateUtil.isValidEndTime is returned as null, and parseRecords
        // skips it.
        if (DateUtil.isValidEndTime(dateTime)) {
            timeRecord= new TimeRecord(dateTime, firstValue, secondValue);
        } else {
            timeRecord=null;
        }
        return timeRecord;
    }
    public void parseRecords(byte[] bytes)
    {
        byte[] firstPart = new byte[8];
        // Bytes 3–10 and 11–18 form the two records, so the packet needs at least 19 bytes; the
        // length check in onDataReceived ensures this.
        System.arraycopy(bytes, 3, firstPart, 0, 8);
        TimeRecord timeRecord1 = parseRecord(firstPart);
        if (timeRecord1 != null) {
            l.add(timeRecord1);
        }
        byte[] secondPart = new byte[8];
        System.arraycopy(bytes, 11, secondPart, 0, 8);
        TimeRecord timeRecord2 = parseRecord(secondPart);
        if (timeRecord2 != null) {
            l.add(timeRecord2);
        }
    }
    @Override
    public void onDataReceived(byte[] bytes)
    {
        if (bytes != null) {
            if (bytes.length >= 20) {
                if (bytes[1] == type) {
                    // With no listener, an end packet is parsed as records instead.
                    if (bytes[2] == 0 && listener != null) {
                        listener.onList(l);
                        return;
                    }
                    parseRecords(bytes);
                }
            }
        }
    }

}
