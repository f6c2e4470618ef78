package com.zalvelio.protocbuf.entity;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmographyDay {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_EP_EmographyDayDetailPull_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_EmographyDayDetailPull_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_EmographyDayDetailPush_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_EmographyDayDetailPush_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_EmographyDayInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_EmographyDayInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_EmographyDayListPull_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_EmographyDayListPull_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_EmographyDayListPush_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_EmographyDayListPush_fieldAccessorTable;

    // Builds the file descriptor from the serialized proto definition and wires up the message accessors.
    static {
        String[] strArr = {"\n\u0013emography_day.proto\u0012\u0002EP\"2\n\u0010EmographyDayInfo\u0012\u000b\n\u0003day\u0018\u0001 \u0001(\t\u0012\u0011\n\ttime_zone\u0018\u0002 \u0001(\u0005\"5\n\u0014EmographyDayListPush\u0012\r\n\u0005index\u0018\u0001 \u0001(\r\u0012\u000e\n\u0006length\u0018\u0002 \u0001(\r\":\n\u0014EmographyDayListPull\u0012\"\n\u0004list\u0018\u0001 \u0003(\u000b2\u0014.EP.EmographyDayInfo\"[\n\u0016EmographyDayDetailPush\u0012\"\n\u0004info\u0018\u0001 \u0001(\u000b2\u0014.EP.EmographyDayInfo\u0012\r\n\u0005index\u0018\u0002 \u0001(\r\u0012\u000e\n\u0006length\u0018\u0003 \u0001(\r\"I\n\u0016EmographyDayDetailPull\u0012\u0014\n\fstress_level\u0018\u0001 \u0001(\f\u0012\u0019\n\u0011emography_emotion\u0018\u0002 \u0001(\fB\u001b\n\u0019com.ezon.protocbuf.entityb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                EmographyDay.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strArr, new Descriptors.FileDescriptor[0], assigner);
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(0);
        internal_static_EP_EmographyDayInfo_descriptor = descriptor2;
        internal_static_EP_EmographyDayInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, new String[]{"Day", "TimeZone"});
        Descriptors.Descriptor descriptor3 = getDescriptor().getMessageTypes().get(1);
        internal_static_EP_EmographyDayListPush_descriptor = descriptor3;
        internal_static_EP_EmographyDayListPush_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor3, new String[]{"Index", "Length"});
        Descriptors.Descriptor descriptor4 = getDescriptor().getMessageTypes().get(2);
        internal_static_EP_EmographyDayListPull_descriptor = descriptor4;
        internal_static_EP_EmographyDayListPull_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor4, new String[]{"List"});
        Descriptors.Descriptor descriptor5 = getDescriptor().getMessageTypes().get(3);
        internal_static_EP_EmographyDayDetailPush_descriptor = descriptor5;
        internal_static_EP_EmographyDayDetailPush_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor5, new String[]{"Info", "Index", "Length"});
        Descriptors.Descriptor descriptor6 = getDescriptor().getMessageTypes().get(4);
        internal_static_EP_EmographyDayDetailPull_descriptor = descriptor6;
        internal_static_EP_EmographyDayDetailPull_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor6, new String[]{"StressLevel", "EmographyEmotion"});
    }

    private EmographyDay() {
    }

    public interface EmographyDayDetailPullOrBuilder extends MessageOrBuilder {
        ByteString getEmographyEmotion();

        ByteString getStressLevel();
    }

    public interface EmographyDayDetailPushOrBuilder extends MessageOrBuilder {
        int getIndex();

        EmographyDayInfo getInfo();

        EmographyDayInfoOrBuilder getInfoOrBuilder();

        int getLength();

        boolean hasInfo();
    }

    public interface EmographyDayInfoOrBuilder extends MessageOrBuilder {
        String getDay();

        ByteString getDayBytes();

        int getTimeZone();
    }

    public interface EmographyDayListPullOrBuilder extends MessageOrBuilder {
        EmographyDayInfo getList(int i);

        int getListCount();

        List<EmographyDayInfo> getListList();

        EmographyDayInfoOrBuilder getListOrBuilder(int i);

        List<? extends EmographyDayInfoOrBuilder> getListOrBuilderList();
    }

    public interface EmographyDayListPushOrBuilder extends MessageOrBuilder {
        int getIndex();

        int getLength();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class EmographyDayInfo extends GeneratedMessageV3 implements EmographyDayInfoOrBuilder {
        public static final int DAY_FIELD_NUMBER = 1;
        private static final EmographyDayInfo DEFAULT_INSTANCE = new EmographyDayInfo();
        private static final Parser<EmographyDayInfo> PARSER = new AbstractParser<EmographyDayInfo>() {
            @Override
            public EmographyDayInfo parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new EmographyDayInfo(codedInputStream, extensionRegistryLite);
            }
        };
        public static final int TIME_ZONE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private volatile Object day_;
        private byte memoizedIsInitialized;
        private int timeZone_;

        private EmographyDayInfo() {
            this.memoizedIsInitialized = -1;
            this.day_ = "";
            this.timeZone_ = 0;
        }

        private EmographyDayInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // tag 0 marks the end of the input
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.day_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 16) {
                            this.timeZone_ = codedInputStream.readInt32();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            makeExtensionsImmutable();
        }

        private EmographyDayInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static EmographyDayInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EmographyDay.internal_static_EP_EmographyDayInfo_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EmographyDayInfo emographyDayInfo) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(emographyDayInfo);
        }

        public static EmographyDayInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static EmographyDayInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static EmographyDayInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static EmographyDayInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static EmographyDayInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static EmographyDayInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static EmographyDayInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static EmographyDayInfo parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<EmographyDayInfo> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EmographyDayInfo)) {
                return super.equals(obj);
            }
            EmographyDayInfo emographyDayInfo = (EmographyDayInfo) obj;
            if (!getDay().equals(emographyDayInfo.getDay()) || getTimeZone() != emographyDayInfo.getTimeZone()) {
                result = false;
            } else {
                result = true;
            }
            return result;
        }

        @Override
        public String getDay() {
            Object obj = this.day_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.day_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getDayBytes() {
            Object obj = this.day_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.day_ = copyFromUtf8;
            return copyFromUtf8;
        }

        @Override
        public EmographyDayInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<EmographyDayInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int computeStringSize;
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            if (getDayBytes().isEmpty()) {
                computeStringSize = 0;
            } else {
                computeStringSize = 0 + GeneratedMessageV3.computeStringSize(1, this.day_);
            }
            int timeZone = this.timeZone_;
            if (timeZone != 0) {
                computeStringSize += CodedOutputStream.computeInt32Size(2, timeZone);
            }
            this.memoizedSize = computeStringSize;
            return computeStringSize;
        }

        @Override
        public int getTimeZone() {
            return this.timeZone_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = ((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getDay().hashCode()) * 37) + 2) * 53) + getTimeZone();
            int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EmographyDay.internal_static_EP_EmographyDayInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayInfo.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!getDayBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.day_);
            }
            int timeZone = this.timeZone_;
            if (timeZone != 0) {
                codedOutputStream.writeInt32(2, timeZone);
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EmographyDayInfoOrBuilder {
            private Object day_;
            private int timeZone_;

            public static final Descriptors.Descriptor getDescriptor() {
                return EmographyDay.internal_static_EP_EmographyDayInfo_descriptor;
            }

            private void maybeForceBuilderInitialization() {
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public EmographyDayInfo build() {
                EmographyDayInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            @Override
            public EmographyDayInfo buildPartial() {
                EmographyDayInfo emographyDayInfo = new EmographyDayInfo(this);
                emographyDayInfo.day_ = this.day_;
                emographyDayInfo.timeZone_ = this.timeZone_;
                onBuilt();
                return emographyDayInfo;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.day_ = "";
                this.timeZone_ = 0;
                return this;
            }

            public Builder clearDay() {
                this.day_ = EmographyDayInfo.getDefaultInstance().getDay();
                onChanged();
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder clearTimeZone() {
                this.timeZone_ = 0;
                onChanged();
                return this;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public String getDay() {
                Object obj = this.day_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.day_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getDayBytes() {
                Object obj = this.day_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.day_ = copyFromUtf8;
                return copyFromUtf8;
            }

            @Override
            public EmographyDayInfo getDefaultInstanceForType() {
                return EmographyDayInfo.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return EmographyDay.internal_static_EP_EmographyDayInfo_descriptor;
            }

            @Override
            public int getTimeZone() {
                return this.timeZone_;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EmographyDay.internal_static_EP_EmographyDayInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayInfo.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(EmographyDayInfo emographyDayInfo) {
                if (emographyDayInfo == EmographyDayInfo.getDefaultInstance()) {
                    return this;
                }
                if (!emographyDayInfo.getDay().isEmpty()) {
                    this.day_ = emographyDayInfo.day_;
                    onChanged();
                }
                if (emographyDayInfo.getTimeZone() != 0) {
                    setTimeZone(emographyDayInfo.getTimeZone());
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof EmographyDayInfo) {
                    return mergeFrom((EmographyDayInfo) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                EmographyDayInfo unfinished = null;
                EmographyDayInfo parsed;
                try {
                    try {
                        parsed = EmographyDayInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (EmographyDayInfo) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            public Builder setDay(String str) {
                if (str != null) {
                    this.day_ = str;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder setDayBytes(ByteString byteString) {
                if (byteString != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(byteString);
                    this.day_ = byteString;
                    onChanged();
                    return this;
                }
                throw null;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder setTimeZone(int i) {
                this.timeZone_ = i;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            private Builder() {
                this.day_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.day_ = "";
                maybeForceBuilderInitialization();
            }
        }
    }

    public static final class EmographyDayListPush extends GeneratedMessageV3 implements EmographyDayListPushOrBuilder {
        public static final int INDEX_FIELD_NUMBER = 1;
        public static final int LENGTH_FIELD_NUMBER = 2;
        private static final EmographyDayListPush DEFAULT_INSTANCE = new EmographyDayListPush();
        private static final Parser<EmographyDayListPush> PARSER = new AbstractParser<EmographyDayListPush>() {
            @Override
            public EmographyDayListPush parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new EmographyDayListPush(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private int index_;
        private int length_;
        private byte memoizedIsInitialized;

        private EmographyDayListPush() {
            this.memoizedIsInitialized = -1;
            this.index_ = 0;
            this.length_ = 0;
        }

        private EmographyDayListPush(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // tag 0 marks the end of the input
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.index_ = codedInputStream.readUInt32();
                        } else if (readTag == 16) {
                            this.length_ = codedInputStream.readUInt32();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            makeExtensionsImmutable();
        }

        private EmographyDayListPush(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static EmographyDayListPush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EmographyDay.internal_static_EP_EmographyDayListPush_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EmographyDayListPush emographyDayListPush) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(emographyDayListPush);
        }

        public static EmographyDayListPush parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static EmographyDayListPush parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayListPush parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static EmographyDayListPush parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static EmographyDayListPush parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static EmographyDayListPush parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static EmographyDayListPush parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static EmographyDayListPush parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayListPush parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static EmographyDayListPush parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<EmographyDayListPush> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EmographyDayListPush)) {
                return super.equals(obj);
            }
            EmographyDayListPush emographyDayListPush = (EmographyDayListPush) obj;
            if (getIndex() != emographyDayListPush.getIndex() || getLength() != emographyDayListPush.getLength()) {
                result = false;
            } else {
                result = true;
            }
            return result;
        }

        @Override
        public EmographyDayListPush getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getIndex() {
            return this.index_;
        }

        @Override
        public int getLength() {
            return this.length_;
        }

        @Override
        public Parser<EmographyDayListPush> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int computeUInt32Size;
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int index = this.index_;
            if (index != 0) {
                computeUInt32Size = 0 + CodedOutputStream.computeUInt32Size(1, index);
            } else {
                computeUInt32Size = 0;
            }
            int length = this.length_;
            if (length != 0) {
                computeUInt32Size += CodedOutputStream.computeUInt32Size(2, length);
            }
            this.memoizedSize = computeUInt32Size;
            return computeUInt32Size;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = ((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getIndex()) * 37) + 2) * 53) + getLength()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EmographyDay.internal_static_EP_EmographyDayListPush_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayListPush.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            int index = this.index_;
            if (index != 0) {
                codedOutputStream.writeUInt32(1, index);
            }
            int length = this.length_;
            if (length != 0) {
                codedOutputStream.writeUInt32(2, length);
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EmographyDayListPushOrBuilder {
            private int index_;
            private int length_;

            public static final Descriptors.Descriptor getDescriptor() {
                return EmographyDay.internal_static_EP_EmographyDayListPush_descriptor;
            }

            private void maybeForceBuilderInitialization() {
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public EmographyDayListPush build() {
                EmographyDayListPush buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            @Override
            public EmographyDayListPush buildPartial() {
                EmographyDayListPush emographyDayListPush = new EmographyDayListPush(this);
                emographyDayListPush.index_ = this.index_;
                emographyDayListPush.length_ = this.length_;
                onBuilt();
                return emographyDayListPush;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.index_ = 0;
                this.length_ = 0;
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearIndex() {
                this.index_ = 0;
                onChanged();
                return this;
            }

            public Builder clearLength() {
                this.length_ = 0;
                onChanged();
                return this;
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public EmographyDayListPush getDefaultInstanceForType() {
                return EmographyDayListPush.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return EmographyDay.internal_static_EP_EmographyDayListPush_descriptor;
            }

            @Override
            public int getIndex() {
                return this.index_;
            }

            @Override
            public int getLength() {
                return this.length_;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EmographyDay.internal_static_EP_EmographyDayListPush_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayListPush.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(EmographyDayListPush emographyDayListPush) {
                if (emographyDayListPush == EmographyDayListPush.getDefaultInstance()) {
                    return this;
                }
                if (emographyDayListPush.getIndex() != 0) {
                    setIndex(emographyDayListPush.getIndex());
                }
                if (emographyDayListPush.getLength() != 0) {
                    setLength(emographyDayListPush.getLength());
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof EmographyDayListPush) {
                    return mergeFrom((EmographyDayListPush) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                EmographyDayListPush unfinished = null;
                EmographyDayListPush parsed;
                try {
                    try {
                        parsed = EmographyDayListPush.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (EmographyDayListPush) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder setIndex(int i) {
                this.index_ = i;
                onChanged();
                return this;
            }

            public Builder setLength(int i) {
                this.length_ = i;
                onChanged();
                return this;
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }
        }
    }

    public static final class EmographyDayListPull extends GeneratedMessageV3 implements EmographyDayListPullOrBuilder {
        public static final int LIST_FIELD_NUMBER = 1;
        private static final EmographyDayListPull DEFAULT_INSTANCE = new EmographyDayListPull();
        private static final Parser<EmographyDayListPull> PARSER = new AbstractParser<EmographyDayListPull>() {
            @Override
            public EmographyDayListPull parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new EmographyDayListPull(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private List<EmographyDayInfo> list_;
        private byte memoizedIsInitialized;

        private EmographyDayListPull() {
            this.memoizedIsInitialized = -1;
            this.list_ = Collections.emptyList();
        }

        private EmographyDayListPull(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            int mutableBits = 0;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // tag 0 marks the end of the input
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            if ((mutableBits & 1) != 1) {
                                this.list_ = new ArrayList<>();
                                mutableBits |= 1;
                            }
                            this.list_.add(codedInputStream.readMessage(EmographyDayInfo.parser(), extensionRegistryLite));
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    if ((mutableBits & 1) == 1) {
                        this.list_ = Collections.unmodifiableList(this.list_);
                    }
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            if ((mutableBits & 1) == 1) {
                this.list_ = Collections.unmodifiableList(this.list_);
            }
            makeExtensionsImmutable();
        }

        private EmographyDayListPull(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static EmographyDayListPull getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EmographyDay.internal_static_EP_EmographyDayListPull_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EmographyDayListPull emographyDayListPull) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(emographyDayListPull);
        }

        public static EmographyDayListPull parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static EmographyDayListPull parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayListPull parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static EmographyDayListPull parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static EmographyDayListPull parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static EmographyDayListPull parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static EmographyDayListPull parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static EmographyDayListPull parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayListPull parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static EmographyDayListPull parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<EmographyDayListPull> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EmographyDayListPull)) {
                return super.equals(obj);
            }
            return getListList().equals(((EmographyDayListPull) obj).getListList());
        }

        @Override
        public EmographyDayListPull getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public EmographyDayInfo getList(int i) {
            return this.list_.get(i);
        }

        @Override
        public int getListCount() {
            return this.list_.size();
        }

        @Override
        public List<EmographyDayInfo> getListList() {
            return this.list_;
        }

        @Override
        public EmographyDayInfoOrBuilder getListOrBuilder(int i) {
            return this.list_.get(i);
        }

        @Override
        public List<? extends EmographyDayInfoOrBuilder> getListOrBuilderList() {
            return this.list_;
        }

        @Override
        public Parser<EmographyDayListPull> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int total = 0;
            for (int i = 0; i < this.list_.size(); i++) {
                total += CodedOutputStream.computeMessageSize(1, this.list_.get(i));
            }
            this.memoizedSize = total;
            return total;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (getListCount() > 0) {
                hashCode = (((hashCode * 37) + 1) * 53) + getListList().hashCode();
            }
            int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EmographyDay.internal_static_EP_EmographyDayListPull_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayListPull.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.list_.size(); i++) {
                codedOutputStream.writeMessage(1, this.list_.get(i));
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EmographyDayListPullOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> listBuilder_;
            private List<EmographyDayInfo> list_;

            public static final Descriptors.Descriptor getDescriptor() {
                return EmographyDay.internal_static_EP_EmographyDayListPull_descriptor;
            }

            private RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> getListFieldBuilder() {
                if (this.listBuilder_ == null) {
                    this.listBuilder_ = new RepeatedFieldBuilderV3<>(this.list_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                    this.list_ = null;
                }
                return this.listBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getListFieldBuilder();
                }
            }

            private void ensureListIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.list_ = new ArrayList<>(this.list_);
                    this.bitField0_ |= 1;
                }
            }

            public Builder addAllList(Iterable<? extends EmographyDayInfo> iterable) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureListIsMutable();
                    AbstractMessageLite.Builder.addAll(iterable, this.list_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(iterable);
                }
                return this;
            }

            public Builder addList(EmographyDayInfo emographyDayInfo) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (emographyDayInfo != null) {
                        ensureListIsMutable();
                        this.list_.add(emographyDayInfo);
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(emographyDayInfo);
                }
                return this;
            }

            public EmographyDayInfo.Builder addListBuilder() {
                return getListFieldBuilder().addBuilder(EmographyDayInfo.getDefaultInstance());
            }

            public EmographyDayInfo.Builder addListBuilder(int i) {
                return getListFieldBuilder().addBuilder(i, EmographyDayInfo.getDefaultInstance());
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public EmographyDayListPull build() {
                EmographyDayListPull buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            @Override
            public EmographyDayListPull buildPartial() {
                EmographyDayListPull emographyDayListPull = new EmographyDayListPull(this);
                int bits = this.bitField0_;
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((bits & 1) == 1) {
                        this.list_ = Collections.unmodifiableList(this.list_);
                        this.bitField0_ &= -2;
                    }
                    emographyDayListPull.list_ = this.list_;
                } else {
                    emographyDayListPull.list_ = repeatedFieldBuilderV3.build();
                }
                onBuilt();
                return emographyDayListPull;
            }

            @Override
            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.list_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearList() {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.list_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public EmographyDayListPull getDefaultInstanceForType() {
                return EmographyDayListPull.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return EmographyDay.internal_static_EP_EmographyDayListPull_descriptor;
            }

            @Override
            public EmographyDayInfo getList(int i) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.list_.get(i);
                }
                return repeatedFieldBuilderV3.getMessage(i);
            }

            public EmographyDayInfo.Builder getListBuilder(int i) {
                return getListFieldBuilder().getBuilder(i);
            }

            public List<EmographyDayInfo.Builder> getListBuilderList() {
                return getListFieldBuilder().getBuilderList();
            }

            @Override
            public int getListCount() {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.list_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public List<EmographyDayInfo> getListList() {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.list_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public EmographyDayInfoOrBuilder getListOrBuilder(int i) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.list_.get(i);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(i);
            }

            @Override
            public List<? extends EmographyDayInfoOrBuilder> getListOrBuilderList() {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.list_);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EmographyDay.internal_static_EP_EmographyDayListPull_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayListPull.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(EmographyDayListPull emographyDayListPull) {
                if (emographyDayListPull == EmographyDayListPull.getDefaultInstance()) {
                    return this;
                }
                if (this.listBuilder_ == null) {
                    if (!emographyDayListPull.list_.isEmpty()) {
                        if (this.list_.isEmpty()) {
                            this.list_ = emographyDayListPull.list_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureListIsMutable();
                            this.list_.addAll(emographyDayListPull.list_);
                        }
                        onChanged();
                    }
                } else if (!emographyDayListPull.list_.isEmpty()) {
                    if (this.listBuilder_.isEmpty()) {
                        this.listBuilder_.dispose();
                        this.listBuilder_ = null;
                        this.list_ = emographyDayListPull.list_;
                        this.bitField0_ &= -2;
                        this.listBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getListFieldBuilder() : null;
                    } else {
                        this.listBuilder_.addAllMessages(emographyDayListPull.list_);
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof EmographyDayListPull) {
                    return mergeFrom((EmographyDayListPull) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                EmographyDayListPull unfinished = null;
                EmographyDayListPull parsed;
                try {
                    try {
                        parsed = EmographyDayListPull.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (EmographyDayListPull) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            public Builder removeList(int i) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureListIsMutable();
                    this.list_.remove(i);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(i);
                }
                return this;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder setList(int i, EmographyDayInfo emographyDayInfo) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (emographyDayInfo != null) {
                        ensureListIsMutable();
                        this.list_.set(i, emographyDayInfo);
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(i, emographyDayInfo);
                }
                return this;
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addList(int i, EmographyDayInfo emographyDayInfo) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (emographyDayInfo != null) {
                        ensureListIsMutable();
                        this.list_.add(i, emographyDayInfo);
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(i, emographyDayInfo);
                }
                return this;
            }

            public Builder addList(EmographyDayInfo.Builder builder) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureListIsMutable();
                    this.list_.add(builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builder.build());
                }
                return this;
            }

            public Builder addList(int i, EmographyDayInfo.Builder builder) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureListIsMutable();
                    this.list_.add(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(i, builder.build());
                }
                return this;
            }

            public Builder setList(int i, EmographyDayInfo.Builder builder) {
                RepeatedFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> repeatedFieldBuilderV3 = this.listBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureListIsMutable();
                    this.list_.set(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(i, builder.build());
                }
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            private Builder() {
                this.list_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.list_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }
        }
    }

    public static final class EmographyDayDetailPush extends GeneratedMessageV3 implements EmographyDayDetailPushOrBuilder {
        public static final int INDEX_FIELD_NUMBER = 2;
        public static final int INFO_FIELD_NUMBER = 1;
        public static final int LENGTH_FIELD_NUMBER = 3;
        private static final EmographyDayDetailPush DEFAULT_INSTANCE = new EmographyDayDetailPush();
        private static final Parser<EmographyDayDetailPush> PARSER = new AbstractParser<EmographyDayDetailPush>() {
            @Override
            public EmographyDayDetailPush parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new EmographyDayDetailPush(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private int index_;
        private EmographyDayInfo info_;
        private int length_;
        private byte memoizedIsInitialized;

        private EmographyDayDetailPush() {
            this.memoizedIsInitialized = -1;
            this.index_ = 0;
            this.length_ = 0;
        }

        private EmographyDayDetailPush(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // tag 0 marks the end of the input
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            EmographyDayInfo.Builder builder;
                            if (this.info_ != null) {
                                builder = this.info_.toBuilder();
                            } else {
                                builder = null;
                            }
                            EmographyDayInfo emographyDayInfo = codedInputStream.readMessage(EmographyDayInfo.parser(), extensionRegistryLite);
                            this.info_ = emographyDayInfo;
                            if (builder != null) {
                                builder.mergeFrom(emographyDayInfo);
                                this.info_ = builder.buildPartial();
                            }
                        } else if (readTag == 16) {
                            this.index_ = codedInputStream.readUInt32();
                        } else if (readTag == 24) {
                            this.length_ = codedInputStream.readUInt32();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            makeExtensionsImmutable();
        }

        private EmographyDayDetailPush(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static EmographyDayDetailPush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EmographyDay.internal_static_EP_EmographyDayDetailPush_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EmographyDayDetailPush emographyDayDetailPush) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(emographyDayDetailPush);
        }

        public static EmographyDayDetailPush parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static EmographyDayDetailPush parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayDetailPush parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static EmographyDayDetailPush parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static EmographyDayDetailPush parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static EmographyDayDetailPush parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static EmographyDayDetailPush parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static EmographyDayDetailPush parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayDetailPush parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static EmographyDayDetailPush parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<EmographyDayDetailPush> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EmographyDayDetailPush)) {
                return super.equals(obj);
            }
            EmographyDayDetailPush emographyDayDetailPush = (EmographyDayDetailPush) obj;
            if (hasInfo() != emographyDayDetailPush.hasInfo()) {
                result = false;
            } else {
                result = true;
            }
            if (hasInfo()) {
                result = result && getInfo().equals(emographyDayDetailPush.getInfo());
            }
            return (result && getIndex() == emographyDayDetailPush.getIndex()) && getLength() == emographyDayDetailPush.getLength();
        }

        @Override
        public EmographyDayDetailPush getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getIndex() {
            return this.index_;
        }

        @Override
        public EmographyDayInfo getInfo() {
            EmographyDayInfo emographyDayInfo = this.info_;
            return emographyDayInfo == null ? EmographyDayInfo.getDefaultInstance() : emographyDayInfo;
        }

        @Override
        public EmographyDayInfoOrBuilder getInfoOrBuilder() {
            return getInfo();
        }

        @Override
        public int getLength() {
            return this.length_;
        }

        @Override
        public Parser<EmographyDayDetailPush> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int computeMessageSize;
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            if (this.info_ != null) {
                computeMessageSize = CodedOutputStream.computeMessageSize(1, getInfo()) + 0;
            } else {
                computeMessageSize = 0;
            }
            int index = this.index_;
            if (index != 0) {
                computeMessageSize += CodedOutputStream.computeUInt32Size(2, index);
            }
            int length = this.length_;
            if (length != 0) {
                computeMessageSize += CodedOutputStream.computeUInt32Size(3, length);
            }
            this.memoizedSize = computeMessageSize;
            return computeMessageSize;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public boolean hasInfo() {
            return this.info_ != null;
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasInfo()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getInfo().hashCode();
            }
            int hashCode2 = (((((((((hashCode * 37) + 2) * 53) + getIndex()) * 37) + 3) * 53) + getLength()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EmographyDay.internal_static_EP_EmographyDayDetailPush_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayDetailPush.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.info_ != null) {
                codedOutputStream.writeMessage(1, getInfo());
            }
            int index = this.index_;
            if (index != 0) {
                codedOutputStream.writeUInt32(2, index);
            }
            int length = this.length_;
            if (length != 0) {
                codedOutputStream.writeUInt32(3, length);
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EmographyDayDetailPushOrBuilder {
            private int index_;
            private SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> infoBuilder_;
            private EmographyDayInfo info_;
            private int length_;

            public static final Descriptors.Descriptor getDescriptor() {
                return EmographyDay.internal_static_EP_EmographyDayDetailPush_descriptor;
            }

            private SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> getInfoFieldBuilder() {
                if (this.infoBuilder_ == null) {
                    this.infoBuilder_ = new SingleFieldBuilderV3<>(getInfo(), getParentForChildren(), isClean());
                    this.info_ = null;
                }
                return this.infoBuilder_;
            }

            private void maybeForceBuilderInitialization() {
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public EmographyDayDetailPush build() {
                EmographyDayDetailPush buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            @Override
            public EmographyDayDetailPush buildPartial() {
                EmographyDayDetailPush emographyDayDetailPush = new EmographyDayDetailPush(this);
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    emographyDayDetailPush.info_ = this.info_;
                } else {
                    emographyDayDetailPush.info_ = singleFieldBuilderV3.build();
                }
                emographyDayDetailPush.index_ = this.index_;
                emographyDayDetailPush.length_ = this.length_;
                onBuilt();
                return emographyDayDetailPush;
            }

            @Override
            public Builder clear() {
                super.clear();
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.info_ = null;
                } else {
                    this.info_ = null;
                    this.infoBuilder_ = null;
                }
                this.index_ = 0;
                this.length_ = 0;
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearIndex() {
                this.index_ = 0;
                onChanged();
                return this;
            }

            public Builder clearInfo() {
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                this.info_ = null;
                if (singleFieldBuilderV3 == null) {
                    onChanged();
                } else {
                    this.infoBuilder_ = null;
                }
                return this;
            }

            public Builder clearLength() {
                this.length_ = 0;
                onChanged();
                return this;
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public EmographyDayDetailPush getDefaultInstanceForType() {
                return EmographyDayDetailPush.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return EmographyDay.internal_static_EP_EmographyDayDetailPush_descriptor;
            }

            @Override
            public int getIndex() {
                return this.index_;
            }

            @Override
            public EmographyDayInfo getInfo() {
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    EmographyDayInfo emographyDayInfo = this.info_;
                    return emographyDayInfo == null ? EmographyDayInfo.getDefaultInstance() : emographyDayInfo;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public EmographyDayInfo.Builder getInfoBuilder() {
                onChanged();
                return getInfoFieldBuilder().getBuilder();
            }

            @Override
            public EmographyDayInfoOrBuilder getInfoOrBuilder() {
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                EmographyDayInfo emographyDayInfo = this.info_;
                return emographyDayInfo == null ? EmographyDayInfo.getDefaultInstance() : emographyDayInfo;
            }

            @Override
            public int getLength() {
                return this.length_;
            }

            @Override
            public boolean hasInfo() {
                return (this.infoBuilder_ == null && this.info_ == null) ? false : true;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EmographyDay.internal_static_EP_EmographyDayDetailPush_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayDetailPush.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(EmographyDayDetailPush emographyDayDetailPush) {
                if (emographyDayDetailPush == EmographyDayDetailPush.getDefaultInstance()) {
                    return this;
                }
                if (emographyDayDetailPush.hasInfo()) {
                    mergeInfo(emographyDayDetailPush.getInfo());
                }
                if (emographyDayDetailPush.getIndex() != 0) {
                    setIndex(emographyDayDetailPush.getIndex());
                }
                if (emographyDayDetailPush.getLength() != 0) {
                    setLength(emographyDayDetailPush.getLength());
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof EmographyDayDetailPush) {
                    return mergeFrom((EmographyDayDetailPush) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                EmographyDayDetailPush unfinished = null;
                EmographyDayDetailPush parsed;
                try {
                    try {
                        parsed = EmographyDayDetailPush.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (EmographyDayDetailPush) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            public Builder mergeInfo(EmographyDayInfo emographyDayInfo) {
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    EmographyDayInfo current = this.info_;
                    if (current != null) {
                        this.info_ = EmographyDayInfo.newBuilder(current).mergeFrom(emographyDayInfo).buildPartial();
                    } else {
                        this.info_ = emographyDayInfo;
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(emographyDayInfo);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder setIndex(int i) {
                this.index_ = i;
                onChanged();
                return this;
            }

            public Builder setInfo(EmographyDayInfo.Builder builder) {
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.info_ = builder.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                return this;
            }

            public Builder setLength(int i) {
                this.length_ = i;
                onChanged();
                return this;
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            private Builder() {
                this.info_ = null;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.info_ = null;
                maybeForceBuilderInitialization();
            }

            public Builder setInfo(EmographyDayInfo emographyDayInfo) {
                SingleFieldBuilderV3<EmographyDayInfo, EmographyDayInfo.Builder, EmographyDayInfoOrBuilder> singleFieldBuilderV3 = this.infoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (emographyDayInfo != null) {
                        this.info_ = emographyDayInfo;
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    singleFieldBuilderV3.setMessage(emographyDayInfo);
                }
                return this;
            }
        }
    }

    public static final class EmographyDayDetailPull extends GeneratedMessageV3 implements EmographyDayDetailPullOrBuilder {
        public static final int EMOGRAPHY_EMOTION_FIELD_NUMBER = 2;
        public static final int STRESS_LEVEL_FIELD_NUMBER = 1;
        private static final EmographyDayDetailPull DEFAULT_INSTANCE = new EmographyDayDetailPull();
        private static final Parser<EmographyDayDetailPull> PARSER = new AbstractParser<EmographyDayDetailPull>() {
            @Override
            public EmographyDayDetailPull parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new EmographyDayDetailPull(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private ByteString emographyEmotion_;
        private byte memoizedIsInitialized;
        private ByteString stressLevel_;

        private EmographyDayDetailPull() {
            this.memoizedIsInitialized = -1;
            ByteString byteString = ByteString.EMPTY;
            this.stressLevel_ = byteString;
            this.emographyEmotion_ = byteString;
        }

        private EmographyDayDetailPull(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // tag 0 marks the end of the input
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.stressLevel_ = codedInputStream.readBytes();
                        } else if (readTag == 18) {
                            this.emographyEmotion_ = codedInputStream.readBytes();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            makeExtensionsImmutable();
        }

        private EmographyDayDetailPull(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static EmographyDayDetailPull getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EmographyDay.internal_static_EP_EmographyDayDetailPull_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EmographyDayDetailPull emographyDayDetailPull) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(emographyDayDetailPull);
        }

        public static EmographyDayDetailPull parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static EmographyDayDetailPull parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayDetailPull parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static EmographyDayDetailPull parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static EmographyDayDetailPull parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static EmographyDayDetailPull parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static EmographyDayDetailPull parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static EmographyDayDetailPull parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static EmographyDayDetailPull parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static EmographyDayDetailPull parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<EmographyDayDetailPull> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EmographyDayDetailPull)) {
                return super.equals(obj);
            }
            EmographyDayDetailPull emographyDayDetailPull = (EmographyDayDetailPull) obj;
            if (!getStressLevel().equals(emographyDayDetailPull.getStressLevel()) || !getEmographyEmotion().equals(emographyDayDetailPull.getEmographyEmotion())) {
                return false;
            }
            return true;
        }

        @Override
        public EmographyDayDetailPull getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ByteString getEmographyEmotion() {
            return this.emographyEmotion_;
        }

        @Override
        public Parser<EmographyDayDetailPull> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int computeBytesSize;
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            if (this.stressLevel_.isEmpty()) {
                computeBytesSize = 0;
            } else {
                computeBytesSize = 0 + CodedOutputStream.computeBytesSize(1, this.stressLevel_);
            }
            if (!this.emographyEmotion_.isEmpty()) {
                computeBytesSize += CodedOutputStream.computeBytesSize(2, this.emographyEmotion_);
            }
            this.memoizedSize = computeBytesSize;
            return computeBytesSize;
        }

        @Override
        public ByteString getStressLevel() {
            return this.stressLevel_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = ((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getStressLevel().hashCode()) * 37) + 2) * 53) + getEmographyEmotion().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EmographyDay.internal_static_EP_EmographyDayDetailPull_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayDetailPull.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!this.stressLevel_.isEmpty()) {
                codedOutputStream.writeBytes(1, this.stressLevel_);
            }
            if (!this.emographyEmotion_.isEmpty()) {
                codedOutputStream.writeBytes(2, this.emographyEmotion_);
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EmographyDayDetailPullOrBuilder {
            private ByteString emographyEmotion_;
            private ByteString stressLevel_;

            public static final Descriptors.Descriptor getDescriptor() {
                return EmographyDay.internal_static_EP_EmographyDayDetailPull_descriptor;
            }

            private void maybeForceBuilderInitialization() {
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public EmographyDayDetailPull build() {
                EmographyDayDetailPull buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            @Override
            public EmographyDayDetailPull buildPartial() {
                EmographyDayDetailPull emographyDayDetailPull = new EmographyDayDetailPull(this);
                emographyDayDetailPull.stressLevel_ = this.stressLevel_;
                emographyDayDetailPull.emographyEmotion_ = this.emographyEmotion_;
                onBuilt();
                return emographyDayDetailPull;
            }

            @Override
            public Builder clear() {
                super.clear();
                ByteString byteString = ByteString.EMPTY;
                this.stressLevel_ = byteString;
                this.emographyEmotion_ = byteString;
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearEmographyEmotion() {
                this.emographyEmotion_ = EmographyDayDetailPull.getDefaultInstance().getEmographyEmotion();
                onChanged();
                return this;
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder clearStressLevel() {
                this.stressLevel_ = EmographyDayDetailPull.getDefaultInstance().getStressLevel();
                onChanged();
                return this;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public EmographyDayDetailPull getDefaultInstanceForType() {
                return EmographyDayDetailPull.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return EmographyDay.internal_static_EP_EmographyDayDetailPull_descriptor;
            }

            @Override
            public ByteString getEmographyEmotion() {
                return this.emographyEmotion_;
            }

            @Override
            public ByteString getStressLevel() {
                return this.stressLevel_;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EmographyDay.internal_static_EP_EmographyDayDetailPull_fieldAccessorTable.ensureFieldAccessorsInitialized(EmographyDayDetailPull.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(EmographyDayDetailPull emographyDayDetailPull) {
                if (emographyDayDetailPull == EmographyDayDetailPull.getDefaultInstance()) {
                    return this;
                }
                if (emographyDayDetailPull.getStressLevel() != ByteString.EMPTY) {
                    setStressLevel(emographyDayDetailPull.getStressLevel());
                }
                if (emographyDayDetailPull.getEmographyEmotion() != ByteString.EMPTY) {
                    setEmographyEmotion(emographyDayDetailPull.getEmographyEmotion());
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof EmographyDayDetailPull) {
                    return mergeFrom((EmographyDayDetailPull) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                EmographyDayDetailPull unfinished = null;
                EmographyDayDetailPull parsed;
                try {
                    try {
                        parsed = EmographyDayDetailPull.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (EmographyDayDetailPull) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            public Builder setEmographyEmotion(ByteString byteString) {
                if (byteString != null) {
                    this.emographyEmotion_ = byteString;
                    onChanged();
                    return this;
                }
                throw null;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder setStressLevel(ByteString byteString) {
                if (byteString != null) {
                    this.stressLevel_ = byteString;
                    onChanged();
                    return this;
                }
                throw null;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return this;
            }

            private Builder() {
                ByteString byteString = ByteString.EMPTY;
                this.stressLevel_ = byteString;
                this.emographyEmotion_ = byteString;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                ByteString byteString = ByteString.EMPTY;
                this.stressLevel_ = byteString;
                this.emographyEmotion_ = byteString;
                maybeForceBuilderInitialization();
            }
        }
    }
}
