/*
 * Takes a list of raw packets and decodes them as one batch.
 */
package app.sleep.parse;

import java.util.List;

public interface SegmentDecoder {
    public void decode(List<byte[]> segments);

}
