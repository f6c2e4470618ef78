/*
 * Gives the transport a set of reactive commands. Each command wraps one operation object and
 * hands it to a single OperationQueue. Single-result calls convert the operation's stream with
 * singleOrError, send calls use ignoreElements, and streaming calls return the stream as is. The
 * class also holds the byte codes the operations compare against, and it clears queued work when
 * the connection changes.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.core.command.ReadCommands;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * @describe 基础指令
 */
public abstract class WristbandOperations extends TransportLayer {

    /**
     * Several codes share a value, so a value alone cannot tell them apart. CODE_32_C1, CODE_32_I1
     * and CODE_32_s0 are all 32, and CODE_65_N1 and CODE_65_T0 are both 65.
     */
    public static final byte CODE_40_A0 = 40;
    public static final byte CODE_21_A1 = 21;
    public static final byte CODE_41_B0 = 41;
    public static final byte CODE_22_B1 = 22;
    public static final byte CODE_42_C0 = 42;
    public static final byte CODE_32_C1 = 32;
    public static final byte CODE_43_D0 = 43;
    public static final byte CODE_1_D1 = 1;
    public static final byte CODE_44_E0 = 44;
    public static final byte CODE_5_E1 = 5;
    public static final byte CODE_45_F0 = 45;
    public static final byte CODE_6_F1 = 6;
    public static final byte CODE_46_G0 = 46;
    public static final byte CODE_7_G1 = 7;
    public static final byte CODE_47_H0 = 47;
    public static final byte CODE_8_H1 = 8;
    public static final byte CODE_48_I0 = 48;
    public static final byte CODE_32_I1 = 32;
    public static final byte CODE_53_J0 = 53;
    public static final byte CODE_33_J1 = 33;
    public static final byte CODE_54_K0 = 54;
    public static final byte CODE_34_K1 = 34;
    public static final byte CODE_55_L0 = 55;
    public static final byte CODE_35_L1 = 35;
    public static final byte CODE_56_M0 = 56;
    public static final byte CODE_36_M1 = 36;
    public static final byte CODE_57_N0 = 57;
    public static final byte CODE_65_N1 = 65;
    public static final byte CODE_58_O0 = 58;
    public static final byte CODE_48_O1 = 48;
    public static final byte CODE_59_P0 = 59;
    public static final byte CODE_66_P1 = 66;
    public static final byte CODE_60_Q0 = 60;
    public static final byte CODE_67_Q1 = 67;
    public static final byte CODE_1_R = 1;
    public static final byte CODE_61_R0 = 61;
    public static final byte CODE_1_R1 = 1;
    public static final byte CODE_2_S = 2;
    public static final byte CODE_64_S0 = 64;
    public static final byte CODE_2_S1 = 2;
    public static final byte CODE_3_T = 3;
    public static final byte CODE_65_T0 = 65;
    public static final byte CODE_3_T1 = 3;
    public static final byte CODE_4_U = 4;
    public static final byte CODE_66_U0 = 66;
    public static final byte CODE_4_U1 = 4;
    public static final byte CODE_5_V = 5;
    public static final byte CODE_67_V0 = 67;
    public static final byte CODE_5_V1 = 5;
    public static final byte CODE_7_W = 7;
    public static final byte CODE_68_W0 = 68;
    public static final byte CODE_1_X = 1;
    public static final byte CODE_70_X0 = 70;
    public static final byte CODE_2_Y = 2;
    public static final byte CODE_71_Y0 = 71;
    public static final byte CODE_1_Z = 1;
    public static final byte CODE_72_Z0 = 72;
    public static final byte CODE_2_a0 = 2;
    public static final byte CODE_73_a1 = 73;
    public static final byte CODE_3_b0 = 3;
    public static final byte CODE_74_b1 = 74;
    public static final byte CODE_4_c0 = 4;
    public static final byte CODE_75_c1 = 75;
    public static final byte CODE_5_d0 = 5;
    public static final byte CODE_76_d1 = 76;
    public static final byte CODE_6_e0 = 6;
    public static final byte CODE_77_e1 = 77;
    public static final byte CODE_16_f0 = 16;
    public static final byte CODE_78_f1 = 78;
    public static final byte CODE_17_g0 = 17;
    public static final byte CODE_80_g1 = 80;
    public static final byte CODE_18_h0 = 18;
    public static final byte CODE_81_h1 = 81;
    public static final byte CODE_19_i0 = 19;
    public static final byte CODE_82_i1 = 82;
    public static final byte CODE_20_j0 = 20;
    public static final byte CODE_83_j1 = 83;
    public static final byte CODE_21_k0 = 21;
    public static final byte CODE_84_k1 = 84;
    public static final byte CODE_22_l0 = 22;
    public static final byte CODE_85_l1 = 85;
    public static final byte CODE_23_m0 = 23;
    public static final byte CODE_86_m1 = 86;
    public static final byte CODE_24_n0 = 24;
    public static final byte CODE_87_n1 = 87;
    public static final byte CODE_25_o0 = 25;
    public static final byte CODE_88_o1 = 88;
    public static final byte CODE_26_p0 = 26;
    public static final byte CODE_89_p1 = 89;
    public static final byte CODE_27_q0 = 27;
    public static final byte CODE_90_q1 = 90;
    public static final byte CODE_28_r0 = 28;
    public static final byte CODE_91_r1 = 91;
    public static final byte CODE_32_s0 = 32;
    public static final byte CODE_92_s1 = 92;
    public static final byte CODE_33_t0 = 33;
    public static final byte CODE_93_t1 = 93;
    public static final byte CODE_34_u0 = 34;
    public static final byte CODE_94_u1 = 94;
    public static final byte CODE_35_v0 = 35;
    public static final byte CODE_95_v1 = 95;
    public static final byte CODE_36_w0 = 36;
    public static final byte CODE_17_w1 = 17;
    public static final byte CODE_37_x0 = 37;
    public static final byte CODE_18_x1 = 18;
    public static final byte CODE_38_y0 = 38;
    public static final byte CODE_19_y1 = 19;
    public static final byte CODE_39_z0 = 39;
    public static final byte CODE_20_z1 = 20;

    /**
     * Every method here runs through this one queue instance, which getState also returns.
     */
    private OperationQueue queue = new DefaultOperationQueue();

    protected WristbandOperations() {

    }

    /**
     * send packet
     *
     * @param packetData packet to be sent
     */
    public Completable sendPacket(PacketData packetData) {
        // ignoreElements drops the emitted packets. The Completable finishes or fails when the
        // operation does.
        Observable<PacketData> observable = queue.execute(new SendPacketOperation(this, packetData));
        return observable.ignoreElements();
    }

    public Completable sendPackets(List<PacketData> packets) {
        // Completes after every packet in the list is written; the first failing write fails it.
        Observable<PacketData> observable = queue.execute(new BatchSendOperation(this, packets));
        return observable.ignoreElements();
    }

    /**
     * 健康数据实时监测
     *
     * @param durationMinutes 单位分钟
     */
    public Observable<HealthyDataResult> observeHealthyRealTime(int bpm, int durationMinutes) {
        // The bpm argument becomes the operation's dataType. It picks the start and stop command
        // and decides whether temperature is decoded.
        return queue.execute(new HealthyRealTimeOperation(this, bpm, durationMinutes));
    }

    /**
     * 读取多条连续数据块
     */
    public Single<List<byte[]>> readDataBlocksOfType(byte type, ReadCommands.Command what) {
        Observable<List<byte[]>> observable = queue.execute(new ReadDataBlocksOperation(this, type, what));
        // singleOrError turns the stream into a Single, so the operation must emit exactly one
        // list.
        return observable.singleOrError();
    }

    /**
     * 读取全部数据块
     */
    public Single<List<byte[]>> readAllDataBlocks(ReadCommands.Command what) {
        Observable<List<byte[]>> observable = queue.execute(new ReadAllDataBlocksOperation(this, what));
        // singleOrError fails with NoSuchElementException when nothing is emitted and with
        // IllegalArgumentException when more than one item is emitted.
        return observable.singleOrError();
    }

    /**
     * 发送数据包并教验返回数据
     *
     * @param packet      包数据
     * @param checkPacket 教验数据
     */
    public Single<PacketData> sendPacketWithReply(PacketData packet, PacketData checkPacket) {
        Observable<PacketData> observable = queue.execute(new SendPacketWithReplyOperation(this, packet, checkPacket));
        // The same one-item rule applies as for the other Single reads.
        return observable.singleOrError();
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState connectionState) {
        // The parent handler runs first. Then a connection clears queued work for the newly
        // connected address, and a disconnection clears everything; other states leave the queue
        // alone.
        super.onConnectionStateChanged(connectionState);
        if (connectionState == ConnectionState.CONNECTED) {
            queue.clearFor(getConnectedAddress());
        } else if (connectionState == ConnectionState.DISCONNECTED) {
            queue.clear();
        }
    }

    /**
     * Returns the queue instance every call here uses, so callers can run clear or clearFor on it
     * directly.
     */
    public OperationQueue getState() {
        return queue;
    }

    /**
     * 开始ECG心电采集
     */
    public Observable<int[]> runReceiveLoop() {
        // The first item is the one-value array derived from the band's rate byte. Later items are
        // sample arrays, until 33 seconds pass or the stream ends earlier.
        return queue.execute(new EcgStartOperation(this));
    }

    public Single<List<WristbandContacts>> readContacts() {
        Observable<List<WristbandContacts>> observable = queue.execute(new ReadContactsOperation(this));
        // The stream must emit exactly one contacts list, or the Single fails.
        return observable.singleOrError();
    }
}
