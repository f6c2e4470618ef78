/*
 * Turns a list of raw device packets into five-minute health beans in two passes. groupRecords
 * walks the packets in order and opens a new group whenever bytes 1 and 2 change. The group's
 * first packet supplies the file head, and bytes 4 to 19 of each following packet are appended to
 * the group's data. checkChecksum keeps only the groups whose declared checksum matches.
 * parseFiveMinute then uses splitFrames and readChunk to cut each kept payload into chunks tagged
 * 0xB1 to 0xBA, decodes each chunk with its own parser and assembles one a_2 bean. No state is
 * kept between calls; all grouping state lives in local variables.
 */
package app.device.command;

import app.health.Checksum;
import app.health.HexUtils;
import app.health.Logger;
import com.veepoo.protocol.model.datas.x0;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康数据解析器
 * 使用说明：
 * 把原始数据包集合交给 parseRecords 解析，返回健康数据 bean 对象集合，每个 bean 是 5 分钟的数据
 */
public class HealthDataParser
{

    // =============================================================================
    // 按帧合并归档
    // =============================================================================
    private List<FrameRecord> groupRecords(List<byte[]> packets)
    {
        // Records come out in packet order and groups are never merged or sorted, so a key that
        // reappears after a different key starts a second, separate group.
        List<FrameRecord> recordList = new ArrayList<>();

        // 当前组拼接的数据流
        byte[] data = null;
        // Head of the group being collected. It stays null for a group opened by a 0xFF 0xFF
        // packet.
        FileHead head = null;

        // 分组键：包的第 1、2 字节
        byte group1 = 0;
        // Both start at zero, so a first packet whose bytes 1 and 2 are zero counts as a
        // continuation of a group with a null head, and that data can never pass checkChecksum.
        byte group2 = 0;

        for (int i = 0; i < packets.size(); i++)
        {
            byte[] p = packets.get(i);
            // A packet must reach index 19, both for the 16-byte slice at offset 4 and for the
            // head fields read by parseFileHead.
            if (p == null || p.length < 20)
            {
                continue; // 包长度不足，无法提取头和数据
            }

            // 如果当前包和 Group Key 匹配，且是连续包
            if (p[1] == group1 && p[2] == group2)
            {
                // 提取中间 16 字节数据拼接
                byte[] sub = new byte[16];
                // Only bytes 4 to 19 form the payload; byte 0, the key bytes 1 and 2, and byte 3
                // are not copied.
                System.arraycopy(p, 4, sub, 0, 16);
                data = HexUtils.concatBytes(data, sub); // Helper: 合并字节数组
            }
            else
            {
                // 解析当前新包的头，0xFF 0xFF 时没有头
                FileHead h = null;
                if (p[1] == (byte) 0xFF && p[2] == (byte) 0xFF)
                {
                    h = null;
                }
                else
                {
                    // The packet that opens a group supplies only its head: its bytes are never
                    // appended, because data is reset to null below.
                    h = parseFileHead(p);
                }

                // 如果已经存在一组缓冲的数据(data)，将其封装成 Record 并校验
                if (data != null)
                {
                    // The finished group must be closed here, before group1, group2 and head are
                    // overwritten, because it pairs the old head with the old data.
                    FrameRecord rec = new FrameRecord();
                    rec.setHead(head); // 这里的 head 是指"发生不连续断裂前"的那个 head
                    rec.setData(data);

                    // 校验和验证
                    if (checkChecksum(rec))
                    {
                        recordList.add(rec);
                    }
                }

                // 赋值新的 Group Key
                group1 = p[1];
                group2 = p[2];

                // 新组使用刚解析出来的头
                head = h;
                data = null; // 重置 Buffer
            }
        }
        // A last group that no packet with a different key follows (a day ended by the timeout)
        // is closed and checked the same way.
        if (data != null)
        {
            FrameRecord rec = new FrameRecord();
            rec.setHead(head);
            rec.setData(data);
            if (checkChecksum(rec))
            {
                recordList.add(rec);
            }
        }
        // Holds only records that passed the checksum. It is empty when no group received any
        // continuation packet.
        return recordList;
    }

    //相关结构体
    class FileHead
    {
        /**
         * parseFileHead fills these fields from one opening packet. Apart from toString, only
         * validBytes and checkParam are read, and only by checkChecksum.
         */
        int currentBlock;// 当前块
        int totalBlocks; // 总块
        int currentPackage;// 当前包
        int totalPackages; // 总包
        int readDate;// 读取日期
        int readType;// 读取类型
        int dataType;// 数据类型
        int checkParam;    // 检验参数
        int validBytes;// 有效字节

        /**
         * The parameter order puts validBytes before checkParam; parseFileHead relies on this when
         * it passes the byte-10 value and then the value from bytes 11 and 12.
         */
        public FileHead(int currentBlock, int totalBlocks, int currentPackage, int totalPackages,
                        int readDate, int readType, int dataType, int validBytes, int checkParam)
        {
            this.currentBlock = currentBlock;
            this.totalBlocks = totalBlocks;
            this.currentPackage = currentPackage;
            this.totalPackages = totalPackages;
            this.readDate = readDate;
            this.readType = readType;
            this.dataType = dataType;
            this.checkParam = checkParam;
            this.validBytes = validBytes;
        }

        public int getValidBytes()
        {
            return validBytes;
        }

        public int getCheckParam()
        {
            return checkParam;
        }

        @Override
        public String toString()
        {
            return "DFHead{" +
                    "当前块=" + currentBlock +
                    ", 总块=" + totalBlocks +
                    ", 当前包=" + currentPackage +
                    ", 总包=" + totalPackages +
                    ", 读取日期=" + readDate +
                    ", 读取类型=" + readType +
                    ", 数据类型=" + dataType +
                    ", 有效字节=" + validBytes +
                    ", 检验参数=" + checkParam +
                    '}';
        }
    }

    class FrameRecord
    {
        /**
         * head is null for a group opened by a 0xFF 0xFF packet. data holds the appended 16-byte
         * slices.
         */
        FileHead head;
        byte[] data;

        public void setData(byte[] data)
        {
            this.data = data;
        }

        public void setHead(FileHead head)
        {
            this.head = head;
        }

        public FileHead getHead()
        {
            return head;
        }

        public byte[] getData()
        {
            return data;
        }
    }

    // 校验和不匹配的记录被丢弃
    private boolean checkChecksum(FrameRecord rec)
    {
        byte[] data = rec.getData();
        // A head of null reaches this point when the group was opened by a 0xFF 0xFF packet, and
        // such a record has no declared checksum, so it is dropped.
        if (rec.getHead() == null)
            return false;
        int decl = rec.getHead().getCheckParam();
        int count = rec.getHead().getValidBytes();

        // Worked case: validBytes 40 with three continuation packets gives 48 bytes. The checksum
        // covers the first 40; the other 8 are ignored here but stay in the record data that
        // parseFiveMinute splits.
        if (data.length < count)
            return false; // 数据不够

        byte[] validData = new byte[count];
        System.arraycopy(data, 0, validData, 0, count);

        return decl == Checksum.calculate(validData);
    }

    /**
     * Returns a new list, never null, with at most one bean per checksummed record. It is empty
     * when no record survives grouping and the checksum.
     */
    public java.util.List<com.veepoo.protocol.model.datas.a1.a_2> parseRecords(java.util.List<byte[]> packets)
    {

        // --- 第一层解析：将字节流分组为记录 (Records) ---
        List<FrameRecord> recordList = groupRecords(packets);
        List<com.veepoo.protocol.model.datas.a1.a_2> fiveMinuteList = new ArrayList<>();
        if (recordList.isEmpty())
        {
            return fiveMinuteList;
        }

        // --- 第二层解析：解析记录详细内容 (5分钟数据) ---
        for (int i = 0; i < recordList.size(); i++)
        {
            FrameRecord record = recordList.get(i);
            // parseFiveMinute catches its own exceptions, so one malformed record does not stop
            // the loop over the rest.
            com.veepoo.protocol.model.datas.a1.a_2 item = parseFiveMinute(record.getData());

            // 只保留解析出有效内容的数据
            if (item.j() != null)
            {
                // The j() test also screens the default-constructed object that parseFiveMinute
                // returns after a failure.
                fiveMinuteList.add(item);
            }
        }

        return fiveMinuteList;
    }

    /**
     * 解析单个记录的完整载荷数据 (5分钟数据)
     */
    private com.veepoo.protocol.model.datas.a1.a_2 parseFiveMinute(byte[] load)
    {
        // This default object is returned unchanged when any step below throws. The full bean
        // replaces it only after every block has been decoded.
        com.veepoo.protocol.model.datas.a1.a_2 data = new com.veepoo.protocol.model.datas.a1.a_2();

        try
        {
            // ---------------------------------------------------------
            // 1. 切分数据块
            // ---------------------------------------------------------
            RawFrame raw = splitFrames(load);

            // ---------------------------------------------------------
            // 2. 解析各子数据块
            // ---------------------------------------------------------

            //2.1 Header (0xB1)
            x0 date = parseHeader(raw.getHeaderBytes());

            //2.2 Summary (0xB2)
            com.veepoo.protocol.model.datas.a1.d_2 summary = parseSummary(raw.getSummaryBytes());

            //2.3 数据块 0xB3~0xB6、0xB8、0xBA
            int[] realPpgData1 = HexUtils.bytesToIntArray(raw.getDataBlockA());
            int[] realPpgData2 = HexUtils.bytesToIntArray(raw.getDataBlockB());
            int[] realPpgData3 = HexUtils.bytesToIntArray(raw.getDataBlockC());
            int[] realPpgData4 = HexUtils.bytesToIntArray(raw.getDataBlockD());
            int[] HRVData = HexUtils.bytesToIntArray(raw.getDataBlockE());

            // 0xBA is optional. When it is absent, positiveData stays null and k() is never
            // called.
            int[] positiveData = null;
            byte[] extraBlock = raw.getExtraBlock();
            if (extraBlock != null)
            {
                positiveData = HexUtils.bytesToIntArray(extraBlock);
            }

            //2.4 Group (0xB9)
            com.veepoo.protocol.model.datas.a1.c_2 group = parseHeartGroups(raw.getGroupBlock());

            //2.5 Head (0xB7)
            com.veepoo.protocol.model.datas.a1.b_2 blockB = parseHeadBlock(raw.getHeadBlock());

            // ---------------------------------------------------------
            // 3. 组装 5 分钟数据对象
            // ---------------------------------------------------------
            data = new com.veepoo.protocol.model.datas.a1.a_2(
                    date,
                    summary,
                    realPpgData1,
                    realPpgData2,
                    realPpgData3,
                    realPpgData4,
                    HRVData,
                    blockB,
                    group
            );

            if (positiveData != null)
            {
                data.k(positiveData);
            }

            return data;

        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            // Raised by readChunk for a truncated chunk or by indexing inside the block parsers.
            // The log line carries no detail of which.
            Logger.logError("getFiveMinuteBean: 5分钟数据解析出错");
        }
        catch (Exception e)
        {
            Logger.logError("getFiveMinuteBean:" + e.getMessage());
        }
        // Reached only after an exception, with the default-constructed object.
        return data;
    }

    // =============================================================================
    // 业务解析核心算法 (Business Algorithms)
    // =============================================================================

    /**
     * 按 0xB1~0xBA 标识切分载荷，缺失的块为 null
     *
     * @param content 单个记录的载荷数据
     */
    private RawFrame splitFrames(byte[] content)
    {
        // Each RawFrame field stays null until its tag is seen. A tag that appears twice keeps the
        // later chunk.
        RawFrame frame = new RawFrame();
        int maxLen = content.length;

        // The little-endian setting has no effect here, because only single bytes are read.
        ByteBuffer buffer = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.position() < maxLen)
        {
            // Each pass consumes one tag byte and, for a known tag, a length byte plus that many
            // data bytes. For example, B1 04 followed by four bytes leaves position 6 and a 4-byte
            // headerBytes.
            byte opCode = buffer.get();

            // Bytes outside 0xB1 to 0xBA match no case and are stepped over one at a time,
            // including any bytes after the last chunk.
            switch (opCode)
            {
                case (byte) 0xB1:
                    frame.setHeaderBytes(readChunk(buffer, "0xB1", content));
                    break;

                case (byte) 0xB2:
                    frame.setSummaryBytes(readChunk(buffer, "0xB2", content));

                    break;

                case (byte) 0xB3:
                    frame.setDataBlockA(readChunk(buffer, "0xB3", content));

                    break;

                case (byte) 0xB4:
                    frame.setDataBlockB(readChunk(buffer, "0xB4", content));

                    break;

                case (byte) 0xB5:
                    frame.setDataBlockC(readChunk(buffer, "0xB5", content));

                    break;

                case (byte) 0xB6:
                    frame.setDataBlockD(readChunk(buffer, "0xB6", content));

                    break;

                case (byte) 0xB7:
                    frame.setHeadBlock(readChunk(buffer, "0xB7", content));
                    break;

                case (byte) 0xB8:
                    frame.setDataBlockE(readChunk(buffer, "0xB8", content));
                    break;

                case (byte) 0xB9:
                    frame.setGroupBlock(readChunk(buffer, "0xB9", content));
                    break;

                case (byte) 0xBA:
                    frame.setExtraBlock(readChunk(buffer, "0xBA", content));
                    break;
            }
        }
        return frame;
    }

    /**
     * Reads the head from fixed offsets of a group's opening packet. Bytes 1 and 2, the same bytes
     * as the group key, give the first value and bytes 4 and 5 the second. Bytes 3 and 6 to 10 are
     * taken one at a time, and bytes 11 and 12 hold the checksum.
     */
    private FileHead parseFileHead(byte[] bArr)
    {

        // 提取字段
        int Data1 = HexUtils.twoBytesToInt(bArr[2], bArr[1]);
        int Data2 = HexUtils.twoBytesToInt(bArr[5], bArr[4]);
        int Data5 = HexUtils.twoBytesToInt(bArr[12], bArr[11]);

        int[] nums = HexUtils.bytesToIntArray(bArr);

        int Data6 = nums[3];
        int Data7 = nums[6];
        int Data8 = nums[7];
        int Data9 = nums[8];
        int Data10 = nums[9];
        int Data11 = nums[10];

        // Byte 3 becomes currentPackage and byte 6 totalPackages. Bytes 7, 8 and 9 become
        // readDate, readType and dataType, byte 10 becomes validBytes, and bytes 11 and 12 become
        // checkParam.
        return new FileHead(Data1, Data2, Data6, Data7, Data8, Data9, Data10, Data11, Data5);

    }

    /**
     * 解析 0xB1 块：不足 4 字节时返回空对象
     */
    private x0 parseHeader(byte[] content)
    {
        x0 result = new x0();
        if (content.length < 4) return result;

        int[] values = HexUtils.bytesToIntArray(content);
        // Only the first four values are used; any later bytes are ignored.
        return new x0(values[0], values[1], values[2], values[3]);
    }

    /**
     * 解析摘要统计数据 (0xB2)
     */
    private com.veepoo.protocol.model.datas.a1.d_2 parseSummary(byte[] content)
    {
        com.veepoo.protocol.model.datas.a1.d_2 result = new com.veepoo.protocol.model.datas.a1.d_2();
        if (content.length < 10) return result;

        // 将字节数组转为 Hex 字符串数组，方便处理
        String[] hexArr = HexUtils.bytesToHexPairs(content);
        // cs supplies the single-byte values at indices 8 and 9, and hexArr supplies the hex text
        // for the paired values.
        int[] cs = HexUtils.bytesToIntArray(content);

        // 前 8 字节两两组合成 4 个数值
        int BushuSpeed = HexUtils.hexToInt(hexArr[0] + hexArr[1]);
        int BushuBigStep = HexUtils.hexToInt(hexArr[2] + hexArr[3]);
        int BushuRun = HexUtils.hexToInt(hexArr[4] + hexArr[5]);
        int BushuSport = HexUtils.hexToInt(hexArr[6] + hexArr[7]);

        // 第 9、10 字节各为单字节数值
        int BushuWeakSpeed = cs[8];
        int BushuWeakSpeedT = cs[9];

        // Bytes after index 9 are ignored.
        result = new com.veepoo.protocol.model.datas.a1.d_2(
                BushuSpeed,
                BushuBigStep,
                BushuRun,
                BushuSport,
                BushuWeakSpeed,
                BushuWeakSpeedT
        );

        return result;
    }

    /**
     * 解析头部块 (0xB7)
     */
    private com.veepoo.protocol.model.datas.a1.b_2 parseHeadBlock(byte[] content)
    {
        com.veepoo.protocol.model.datas.a1.b_2 result = new com.veepoo.protocol.model.datas.a1.b_2();
        // The block needs a flag byte plus 50 values. Shorter blocks return the default b_2, and
        // bytes after index 50 are ignored.
        if (content.length < 51) return result;

        int[] hexArr = HexUtils.bytesToIntArray(content);

        int flag = hexArr[0];

        // 复制 50 个字节到 heartValues
        int[] heartValues = new int[50];
        for (int i = 0; i < heartValues.length; i++)
        {
            // Value i comes from block byte i+1, so the five 10-value segments read by
            // averageHeart cover block bytes 1 to 10, 11 to 20, and so on.
            heartValues[i] = hexArr[i + 1];
        }

        // 比特解析：从最高位开始取 5 个比特
        int[] newHeartBo = new int[5];
        for (int i = 0; i < newHeartBo.length; i++)
        {
            // Bit 7 goes to index 0 and bit 3 to index 4, so flag 0xA0 gives 1,0,1,0,0. Only bits
            // 7 to 3 are read, so sign extension of the byte would not change the result.
            boolean isBitSet = ((flag >> (7 - i)) & 1) == 1;
            newHeartBo[i] = isBitSet ? 1 : 0;
        }

        // 计算每段心率相邻差值的平均值
        int[] heardBoArr = new int[5];

        heardBoArr[0] = averageHeart(0, heartValues);
        heardBoArr[1] = averageHeart(1, heartValues);
        heardBoArr[2] = averageHeart(2, heartValues);
        heardBoArr[3] = averageHeart(3, heartValues);
        heardBoArr[4] = averageHeart(4, heartValues);

        result = new com.veepoo.protocol.model.datas.a1.b_2(
                flag,
                newHeartBo,
                heartValues,
                heardBoArr
        );

        return result;
    }

    /**
     * 辅助函数: 计算第 len 段(10 个值)中相邻有效心率差值绝对值的平均值，结果放大 10 倍
     */
    private int averageHeart(int len, int[] bb2053)
    {
        // Segment len covers indices len*10 to len*10+9. With the 50 values built by
        // parseHeadBlock, len must be 0 to 4, or the read runs past the array.
        int step = 10;
        int startIndex = len * step;
        // Holds the last in-range value of this segment; -1 means none has been seen yet.
        int cursor = -1;
        int totalGap = 0;
        int count = 0;

        for (int k = startIndex; k < startIndex + step; k++)
        {
            int heartValue = bb2053[k];

            // 过滤异常心率 (30-210)
            if (heartValue >= 30 && heartValue <= 210)
            {
                if (cursor != -1)
                {
                    // An out-of-range value is skipped without resetting cursor, so the gap
                    // bridges it: 70, 0, 74, 71 gives gaps of 4 and 3.
                    totalGap += Math.abs(cursor - heartValue);
                    count++;
                }
                cursor = heartValue;
            }
        }

        int bo = totalGap * 10;
        if (count > 0)
        {
            // Continuing that example, the total 7 times 10 is 70, and divided by 2 gaps it gives
            // 35. The result is the mean gap in tenths, rounded to nearest.
            return Math.round((float) bo / (float) count);
        }
        // Fewer than two in-range values produce no gap and return 0.
        return 0;
    }

    /**
     * 解析心率分组块 (0xB9)，每组 5 个值
     */
    private com.veepoo.protocol.model.datas.a1.c_2 parseHeartGroups(byte[] content)
    {
        // A null or empty block gives a null result, unlike the other block parsers, which return
        // a default object.
        if (content == null || content.length == 0) return null;

        int[] hexArr = HexUtils.bytesToIntArray(content);
        int len = hexArr.length;

        // 数据不足时对应的组保持为 0
        int[] group1 = new int[5];
        // A slice is filled only when all five of its bytes exist. A 12-byte block fills the first
        // two slices and leaves the third zero, although two of its bytes are present.
        if (len >= 5) System.arraycopy(hexArr, 0, group1, 0, 5);

        int[] hrvHr = new int[5];
        if (len >= 10) System.arraycopy(hexArr, 5, hrvHr, 0, 5);

        int[] group4 = new int[5];
        if (len >= 15) System.arraycopy(hexArr, 10, group4, 0, 5);

        int[] group2 = new int[5];
        if (len >= 20) System.arraycopy(hexArr, 15, group2, 0, 5);

        int[] group5 = new int[5];
        if (len >= 25) System.arraycopy(hexArr, 20, group5, 0, 5);

        int[] movePDD = new int[5];
        if (len >= 30) System.arraycopy(hexArr, 25, movePDD, 0, 5);

        // The slices are passed in block order: bytes 0–4, 5–9, 10–14, 15–19, 20–24 and 25–29
        // become the first through sixth arguments. Bytes after 29 are ignored.
        return new com.veepoo.protocol.model.datas.a1.c_2(group1, hrvHr, group4, group2, group5, movePDD);
    }

    // =============================================================================
    // 通用辅助方法
    // =============================================================================

    /**
     * 通用字节块读取器：先读 1 字节长度，再读取对应长度的数据
     *
     * @param buffer    流缓冲区
     * @param typeLabel 类型名称 (如 "0xB1")
     * @param content   原始数据数组 (用于拷贝)
     * @return 数据副本
     */
    private byte[] readChunk(ByteBuffer buffer, String typeLabel, byte[] content)
    {
        // 1. 读取长度（无符号）
        if (!buffer.hasRemaining())
        {
            // Both failures use ArrayIndexOutOfBoundsException, so a truncated chunk lands in the
            // first handler of parseFiveMinute.
            throw new ArrayIndexOutOfBoundsException(typeLabel + ": missing length");
        }
        // Masking gives a length from 0 to 255. A zero length yields an empty array, which the
        // fixed-size parsers then treat as too short.
        int len = buffer.get() & 0xFF;

        // 2. 拷贝数据
        int startPos = buffer.position();
        if (len > buffer.remaining())
        {
            throw new ArrayIndexOutOfBoundsException(typeLabel + ": length " + len + " exceeds remaining " + buffer.remaining());
        }

        // 3. 移动流指针
        buffer.position(startPos + len);

        // The buffer wraps content from offset 0, so its position is also the array index to copy
        // from.
        return copyBytes(content, len, startPos);
    }

    /**
     * 内部工具：拷贝字节
     */
    private byte[] copyBytes(byte[] content, int len, int startPos)
    {
        // The chunk is a new array, so later writes to content do not reach it.
        byte[] result = new byte[len];
        System.arraycopy(content, startPos, result, 0, len);
        return result;
    }

    /**
     * 定义 RawFrame 类 (用于 splitFrames 返回)
     */
    class RawFrame
    {
        /**
         * All fields start null, and the getters return null for any tag absent from the payload.
         */
        public byte[] headerBytes = null;
        public byte[] summaryBytes = null;
        public byte[] dataBlockA = null;
        public byte[] dataBlockB = null;
        public byte[] dataBlockC = null;
        public byte[] dataBlockD = null;
        public byte[] headBlock = null;
        public byte[] dataBlockE = null;
        public byte[] groupBlock = null;
        public byte[] extraBlock = null;

        public byte[] getDataBlockC()
        {
            return dataBlockC;
        }

        public byte[] getDataBlockD()
        {
            return dataBlockD;
        }

        public byte[] getHeadBlock()
        {
            return headBlock;
        }

        public void setDataBlockE(byte[] dataBlockE)
        {
            this.dataBlockE = dataBlockE;
        }

        public void setGroupBlock(byte[] groupBlock)
        {
            this.groupBlock = groupBlock;
        }

        public void setExtraBlock(byte[] extraBlock)
        {
            this.extraBlock = extraBlock;
        }

        public void setHeaderBytes(byte[] headerBytes)
        {
            this.headerBytes = headerBytes;
        }

        public void setSummaryBytes(byte[] summaryBytes)
        {
            this.summaryBytes = summaryBytes;
        }

        public void setDataBlockA(byte[] dataBlockA)
        {
            this.dataBlockA = dataBlockA;
        }

        public void setDataBlockB(byte[] dataBlockB)
        {
            this.dataBlockB = dataBlockB;
        }

        public void setDataBlockC(byte[] dataBlockC)
        {
            this.dataBlockC = dataBlockC;
        }

        public void setDataBlockD(byte[] dataBlockD)
        {
            this.dataBlockD = dataBlockD;
        }

        public void setHeadBlock(byte[] headBlock)
        {
            this.headBlock = headBlock;
        }

        public byte[] getDataBlockE()
        {
            return dataBlockE;
        }

        public byte[] getExtraBlock()
        {
            return extraBlock;
        }

        public byte[] getGroupBlock()
        {
            return groupBlock;
        }

        public byte[] getHeaderBytes()
        {
            return headerBytes;
        }

        public byte[] getSummaryBytes()
        {
            return summaryBytes;
        }

        public byte[] getDataBlockA()
        {
            return dataBlockA;
        }

        public byte[] getDataBlockB()
        {
            return dataBlockB;
        }
    }


}
