/*
 * Maps a saver type code to a new saver on each call: -1 gives a NoneDataSaver, and 0 or any other
 * value gives a MemoryDataSaver.
 */
package cn.zalvelio.www.gpslib.data;

public class DataSaverFactory {
    public final static int TYPE_SAVER_NONE = -1;
    public final static int TYPE_SAVER_MEMORY = 0;

    public static IDataSaver getDataSaver(int typeSaver) {
        IDataSaver dataSaver = null;
        switch (typeSaver) {
            case TYPE_SAVER_NONE:
                dataSaver = new NoneDataSaver();
                break;
            case TYPE_SAVER_MEMORY:
                dataSaver = new MemoryDataSaver();
                break;
            default:
                dataSaver = new MemoryDataSaver();
                break;
        }
        return dataSaver;
    }
}
