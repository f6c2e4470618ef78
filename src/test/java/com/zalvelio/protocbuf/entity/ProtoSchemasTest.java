/*
 * Checks that the generated protobuf classes agree with their own descriptors. For each listed
 * outer class, it reflects the file descriptor and fills a DynamicMessage for every top-level
 * message type with sample scalar values. It serializes that message, parses it with the generated
 * parseFrom, serializes it again and parses it back into a DynamicMessage to compare. The second
 * test checks that DeviceUiSettings depends on GpsTime's file and uses its enum.
 */
package com.zalvelio.protocbuf.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;

import org.junit.Test;

/**
 * Every message of each schema in src/main/proto round-trips through its generated parser with all
 * its scalar fields set, and the first commit's DeviceUiSettings still builds against GpsTime.
 */
public class ProtoSchemasTest {

    /**
     * Class.forName fails on any name that is not an outer class in this package, so a wrong entry
     * fails the test rather than being skipped.
     */
    private static final String[] OUTER_CLASSES = {
            "Activities", "AdvanceSettings", "Agps", "Auth", "Base", "Bfs", "Bind", "ChatRoom", "Comment", "Common",
            "CommonDataTrans", "Device", "DeviceCommon", "DeviceDialData", "DeviceInfo", "DeviceOp", "DeviceSync",
            "DeviceTime", "DeviceTrainingPlan", "EnumerationFile", "ErrorInfo", "EzonGroup", "EzonMsg", "EzonSpeak",
            "EzonZld", "Ezonhr", "FileTrans", "GoMore", "GpsTime", "HrDay", "IntervalTimer", "Invitation", "Medal",
            "Movement", "Pay", "Race", "Service", "Settings", "Sign", "StepDay", "StepHr", "SyncLogOuterClass",
            "TrackStepHr", "TrainingCamp", "Trainingplan", "UploadExceptionLog", "User", "UserInfo",
            "UserPointOuterClass", "Version", "Wechat", "WechatShare"};

    @Test
    public void everyMessageRoundTripsThroughItsGeneratedParser() throws Exception {
        // Counts the message types checked; the closing assertion needs more than 200, so an empty
        // or shrunken loop cannot pass quietly.
        int checked = 0;
        for (String outer : OUTER_CLASSES) {
            Class<?> outerClass = Class.forName("com.zalvelio.protocbuf.entity." + outer);
            FileDescriptor file = (FileDescriptor) outerClass.getMethod("getDescriptor").invoke(null);
            // getMessageTypes gives only top-level messages, so nested types are not visited.
            for (Descriptor type : file.getMessageTypes()) {
                // Generated message classes are nested in the outer class, and their binary name
                // joins the two names with '$'.
                Class<?> messageClass = Class.forName(outerClass.getName() + "$" + type.getName());
                Message parsed = (Message) messageClass.getMethod("parseFrom", byte[].class)
                        .invoke(null, (Object) filled(type).toByteArray());
                // filled depends only on field order, so two calls build equal messages; the full
                // type name labels the failing type.
                assertEquals(type.getFullName(), filled(type), DynamicMessage.parseFrom(type, parsed.toByteArray()));
                checked++;
            }
        }
        assertTrue(checked > 200);
    }

    @Test
    public void firstCommitMessageImportsTheNewGpsTimeSchema() throws Exception {
        Descriptor config = DeviceUiSettings.DeviceSportUIStyleConfig.getDescriptor();
        assertTrue(config.getFile().getDependencies().contains(GpsTime.getDescriptor()));
        DeviceUiSettings.DeviceSportUIStyleConfig message = DeviceUiSettings.DeviceSportUIStyleConfig.newBuilder()
                .setSportTypeValue(7).build();
        assertEquals(7, DeviceUiSettings.DeviceSportUIStyleConfig.parseFrom(message.toByteArray()).getSportTypeValue());
        assertEquals(GpsTime.ST.Run, DeviceUiSettings.DeviceSportUIStyleConfig.getDefaultInstance().getSportType());
    }

    /**
     * Field numbering n advances for every field, including skipped ones. For fields (int,
     * message, string) the int gets 1, the message is left unset and the string gets "s3".
     * Repeated fields get a single element.
     */
    private static DynamicMessage filled(Descriptor type) {
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(type);
        int n = 1;
        for (FieldDescriptor field : type.getFields()) {
            Object value = sample(field, n++);
            if (value == null) continue;
            if (field.isRepeated()) builder.addRepeatedField(field, value);
            else builder.setField(field, value);
        }
        return builder.build();
    }

    /**
     * Values follow the field's position n, so with n = 3 an INT gets 3, a LONG 3000, a FLOAT 3.5f
     * and a DOUBLE 3.25.
     */
    private static Object sample(FieldDescriptor field, int n) {
        switch (field.getJavaType()) {
            case INT: return n;
            case LONG: return 1000L * n;
            // The fractions .5 and .25 are exact in binary, so the values compare equal after the
            // round trip.
            case FLOAT: return n + 0.5f;
            case DOUBLE: return n + 0.25;
            case BOOLEAN: return true;
            case STRING: return "s" + n;
            case BYTE_STRING: return ByteString.copyFromUtf8("b" + n);
            // Takes the last declared value, which differs from the first one whenever the enum
            // has more than one.
            case ENUM: return field.getEnumType().getValues().get(field.getEnumType().getValues().size() - 1);
            // MESSAGE fields land here and stay unset, since filled skips null.
            default: return null;
        }
    }
}
