package com.zalvelio.protocbuf.entity;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WatchFaceOuterClass {
    private static final Descriptors.Descriptor internal_static_EP_DeviceWatchFacesPull_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_DeviceWatchFacesPull_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_DeviceWatchFacesPush_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_DeviceWatchFacesPush_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_WatchFacePull_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_WatchFacePull_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_WatchFacePush_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_WatchFacePush_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public interface DeviceWatchFacesPullOrBuilder extends MessageOrBuilder {
        WatchFace getCurFaceId();

        int getCurFaceIdValue();

        WatchFace getFaceIds(int i);

        int getFaceIdsCount();

        List<WatchFace> getFaceIdsList();

        int getFaceIdsValue(int i);

        List<Integer> getFaceIdsValueList();
    }

    public interface DeviceWatchFacesPushOrBuilder extends MessageOrBuilder {
    }

    public interface WatchFacePullOrBuilder extends MessageOrBuilder {
        boolean getIsSuc();
    }

    public interface WatchFacePushOrBuilder extends MessageOrBuilder {
        int getBgColor();

        String getBgImgName();

        ByteString getBgImgNameBytes();

        WatchFace getFaceId();

        int getFaceIdValue();

        int getFgColor();

        WatchFace getFgId();

        int getFgIdValue();
    }

    private WatchFaceOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class DeviceWatchFacesPush extends GeneratedMessageV3 implements DeviceWatchFacesPushOrBuilder {
        private static final DeviceWatchFacesPush DEFAULT_INSTANCE = new DeviceWatchFacesPush();
        private static final Parser<DeviceWatchFacesPush> PARSER = new AbstractParser<DeviceWatchFacesPush>() {
            @Override
            public DeviceWatchFacesPush parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DeviceWatchFacesPush(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;

        private DeviceWatchFacesPush(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private DeviceWatchFacesPush() {
            this.memoizedIsInitialized = (byte) -1;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private DeviceWatchFacesPush(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0 || !input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPush_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPush_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceWatchFacesPush.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            this.memoizedSize = 0;
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceWatchFacesPush)) {
                return super.equals(obj);
            }
            DeviceWatchFacesPush other = (DeviceWatchFacesPush) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hash = ((779 + getDescriptor().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static DeviceWatchFacesPush parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceWatchFacesPush parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceWatchFacesPush parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceWatchFacesPush parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceWatchFacesPush parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceWatchFacesPush parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceWatchFacesPush parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DeviceWatchFacesPush parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceWatchFacesPush parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceWatchFacesPush parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DeviceWatchFacesPush prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DeviceWatchFacesPush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceWatchFacesPush> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceWatchFacesPush> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceWatchFacesPush getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceWatchFacesPushOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPush_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPush_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceWatchFacesPush.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = DeviceWatchFacesPush.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPush_descriptor;
            }

            @Override
            public DeviceWatchFacesPush getDefaultInstanceForType() {
                return DeviceWatchFacesPush.getDefaultInstance();
            }

            @Override
            public DeviceWatchFacesPush build() {
                DeviceWatchFacesPush result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public DeviceWatchFacesPush buildPartial() {
                DeviceWatchFacesPush result = new DeviceWatchFacesPush(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceWatchFacesPush) {
                    return mergeFrom((DeviceWatchFacesPush) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(DeviceWatchFacesPush other) {
                if (other == DeviceWatchFacesPush.getDefaultInstance()) {
                    return this;
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DeviceWatchFacesPush parsedMessage = null;
                try {
                    try {
                        parsedMessage = DeviceWatchFacesPush.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DeviceWatchFacesPush) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class DeviceWatchFacesPull extends GeneratedMessageV3 implements DeviceWatchFacesPullOrBuilder {
        public static final int CUR_FACE_ID_FIELD_NUMBER = 1;
        private static final DeviceWatchFacesPull DEFAULT_INSTANCE = new DeviceWatchFacesPull();
        public static final int FACE_IDS_FIELD_NUMBER = 2;
        private static final Parser<DeviceWatchFacesPull> PARSER = new AbstractParser<DeviceWatchFacesPull>() {
            @Override
            public DeviceWatchFacesPull parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DeviceWatchFacesPull(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int curFaceId_;
        private List<Integer> faceIds_;
        private static final Internal.ListAdapter.Converter<Integer, WatchFace> faceIds_converter_;
        private int faceIdsMemoizedSerializedSize;
        private byte memoizedIsInitialized;

        private DeviceWatchFacesPull(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private DeviceWatchFacesPull() {
            this.memoizedIsInitialized = (byte) -1;
            this.curFaceId_ = 0;
            this.faceIds_ = Collections.emptyList();
        }

        static {
            // Maps raw enum numbers to WatchFace, unknown numbers to UNRECOGNIZED
            faceIds_converter_ = new Internal.ListAdapter.Converter<Integer, WatchFace>() {
                @Override
                public WatchFace convert(Integer from) {
                    WatchFace result = WatchFace.valueOf(from.intValue());
                    return result == null ? WatchFace.UNRECOGNIZED : result;
                }
            };
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private DeviceWatchFacesPull(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            int mutable_bitField0_ = 0;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.curFaceId_ = input.readEnum();
                        } else if (tag == 16) {
                            int value = input.readEnum();
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.faceIds_ = new ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }
                            this.faceIds_.add(Integer.valueOf(value));
                        } else if (tag == 18) {
                            // Packed encoding of the repeated enum field
                            int length = input.readRawVarint32();
                            int oldLimit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                int value = input.readEnum();
                                if ((mutable_bitField0_ & 2) != 2) {
                                    this.faceIds_ = new ArrayList<>();
                                    mutable_bitField0_ |= 2;
                                }
                                this.faceIds_.add(Integer.valueOf(value));
                            }
                            input.popLimit(oldLimit);
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
            } finally {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.faceIds_ = Collections.unmodifiableList(this.faceIds_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPull_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPull_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceWatchFacesPull.class, Builder.class);
        }

        @Override
        public int getCurFaceIdValue() {
            return this.curFaceId_;
        }

        @Override
        public WatchFace getCurFaceId() {
            WatchFace result = WatchFace.valueOf(this.curFaceId_);
            return result == null ? WatchFace.UNRECOGNIZED : result;
        }

        @Override
        public List<Integer> getFaceIdsValueList() {
            return this.faceIds_;
        }

        @Override
        public int getFaceIdsCount() {
            return this.faceIds_.size();
        }

        @Override
        public int getFaceIdsValue(int index) {
            return this.faceIds_.get(index).intValue();
        }

        @Override
        public List<WatchFace> getFaceIdsList() {
            return new Internal.ListAdapter<>(this.faceIds_, faceIds_converter_);
        }

        @Override
        public WatchFace getFaceIds(int index) {
            return faceIds_converter_.convert(this.faceIds_.get(index));
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (this.curFaceId_ != WatchFace.custom.getNumber()) {
                output.writeEnum(1, this.curFaceId_);
            }
            if (getFaceIdsList().size() > 0) {
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(this.faceIdsMemoizedSerializedSize);
            }
            for (int i = 0; i < this.faceIds_.size(); i++) {
                output.writeEnumNoTag(this.faceIds_.get(i).intValue());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            if (this.curFaceId_ != WatchFace.custom.getNumber()) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.curFaceId_);
            }
            int dataSize = 0;
            for (int i = 0; i < this.faceIds_.size(); i++) {
                dataSize += CodedOutputStream.computeEnumSizeNoTag(this.faceIds_.get(i).intValue());
            }
            int size2 = size + dataSize;
            if (!getFaceIdsList().isEmpty()) {
                size2 = size2 + 1 + CodedOutputStream.computeUInt32SizeNoTag(dataSize);
            }
            this.faceIdsMemoizedSerializedSize = dataSize;
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceWatchFacesPull)) {
                return super.equals(obj);
            }
            DeviceWatchFacesPull other = (DeviceWatchFacesPull) obj;
            return this.curFaceId_ == other.curFaceId_ && this.faceIds_.equals(other.faceIds_);
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hash = ((779 + getDescriptor().hashCode()) * 37) + 1;
            int hash2 = (hash * 53) + this.curFaceId_;
            if (getFaceIdsCount() > 0) {
                hash2 = (((hash2 * 37) + 2) * 53) + this.faceIds_.hashCode();
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static DeviceWatchFacesPull parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceWatchFacesPull parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceWatchFacesPull parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceWatchFacesPull parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceWatchFacesPull parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceWatchFacesPull parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceWatchFacesPull parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DeviceWatchFacesPull parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceWatchFacesPull parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceWatchFacesPull parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DeviceWatchFacesPull prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DeviceWatchFacesPull getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceWatchFacesPull> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceWatchFacesPull> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceWatchFacesPull getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceWatchFacesPullOrBuilder {
            private int bitField0_;
            private int curFaceId_;
            private List<Integer> faceIds_;

            public static final Descriptors.Descriptor getDescriptor() {
                return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPull_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPull_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceWatchFacesPull.class, Builder.class);
            }

            private Builder() {
                this.curFaceId_ = 0;
                this.faceIds_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.curFaceId_ = 0;
                this.faceIds_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = DeviceWatchFacesPull.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.curFaceId_ = 0;
                this.faceIds_ = Collections.emptyList();
                this.bitField0_ &= -3;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return WatchFaceOuterClass.internal_static_EP_DeviceWatchFacesPull_descriptor;
            }

            @Override
            public DeviceWatchFacesPull getDefaultInstanceForType() {
                return DeviceWatchFacesPull.getDefaultInstance();
            }

            @Override
            public DeviceWatchFacesPull build() {
                DeviceWatchFacesPull result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public DeviceWatchFacesPull buildPartial() {
                DeviceWatchFacesPull result = new DeviceWatchFacesPull(this);
                result.curFaceId_ = this.curFaceId_;
                if ((this.bitField0_ & 2) == 2) {
                    this.faceIds_ = Collections.unmodifiableList(this.faceIds_);
                    this.bitField0_ &= -3;
                }
                result.faceIds_ = this.faceIds_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceWatchFacesPull) {
                    return mergeFrom((DeviceWatchFacesPull) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(DeviceWatchFacesPull other) {
                if (other == DeviceWatchFacesPull.getDefaultInstance()) {
                    return this;
                }
                if (other.curFaceId_ != 0) {
                    setCurFaceIdValue(other.getCurFaceIdValue());
                }
                if (!other.faceIds_.isEmpty()) {
                    if (this.faceIds_.isEmpty()) {
                        this.faceIds_ = other.faceIds_;
                        this.bitField0_ &= -3;
                    } else {
                        ensureFaceIdsIsMutable();
                        this.faceIds_.addAll(other.faceIds_);
                    }
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DeviceWatchFacesPull parsedMessage = null;
                try {
                    try {
                        parsedMessage = DeviceWatchFacesPull.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DeviceWatchFacesPull) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public int getCurFaceIdValue() {
                return this.curFaceId_;
            }

            public Builder setCurFaceIdValue(int value) {
                this.curFaceId_ = value;
                onChanged();
                return this;
            }

            @Override
            public WatchFace getCurFaceId() {
                WatchFace result = WatchFace.valueOf(this.curFaceId_);
                return result == null ? WatchFace.UNRECOGNIZED : result;
            }

            public Builder setCurFaceId(WatchFace value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.curFaceId_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearCurFaceId() {
                this.curFaceId_ = 0;
                onChanged();
                return this;
            }

            private void ensureFaceIdsIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.faceIds_ = new ArrayList<>(this.faceIds_);
                    this.bitField0_ |= 2;
                }
            }

            @Override
            public List<Integer> getFaceIdsValueList() {
                return Collections.unmodifiableList(this.faceIds_);
            }

            @Override
            public List<WatchFace> getFaceIdsList() {
                return new Internal.ListAdapter<>(this.faceIds_, DeviceWatchFacesPull.faceIds_converter_);
            }

            @Override
            public int getFaceIdsCount() {
                return this.faceIds_.size();
            }

            @Override
            public int getFaceIdsValue(int index) {
                return this.faceIds_.get(index).intValue();
            }

            public Builder setFaceIdsValue(int index, int value) {
                ensureFaceIdsIsMutable();
                this.faceIds_.set(index, Integer.valueOf(value));
                onChanged();
                return this;
            }

            @Override
            public WatchFace getFaceIds(int index) {
                return DeviceWatchFacesPull.faceIds_converter_.convert(this.faceIds_.get(index));
            }

            public Builder setFaceIds(int index, WatchFace value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFaceIdsIsMutable();
                this.faceIds_.set(index, Integer.valueOf(value.getNumber()));
                onChanged();
                return this;
            }

            public Builder addFaceIdsValue(int value) {
                ensureFaceIdsIsMutable();
                this.faceIds_.add(Integer.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addFaceIds(WatchFace value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFaceIdsIsMutable();
                this.faceIds_.add(Integer.valueOf(value.getNumber()));
                onChanged();
                return this;
            }

            public Builder addAllFaceIdsValue(Iterable<Integer> values) {
                ensureFaceIdsIsMutable();
                for (Integer value : values) {
                    this.faceIds_.add(Integer.valueOf(value.intValue()));
                }
                onChanged();
                return this;
            }

            public Builder addAllFaceIds(Iterable<? extends WatchFace> values) {
                ensureFaceIdsIsMutable();
                for (WatchFace value : values) {
                    this.faceIds_.add(Integer.valueOf(value.getNumber()));
                }
                onChanged();
                return this;
            }

            public Builder clearFaceIds() {
                this.faceIds_ = Collections.emptyList();
                this.bitField0_ &= -3;
                onChanged();
                return this;
            }
        }
    }

    public static final class WatchFacePush extends GeneratedMessageV3 implements WatchFacePushOrBuilder {
        public static final int BG_COLOR_FIELD_NUMBER = 4;
        public static final int BG_IMG_NAME_FIELD_NUMBER = 5;
        private static final WatchFacePush DEFAULT_INSTANCE = new WatchFacePush();
        public static final int FACE_ID_FIELD_NUMBER = 1;
        public static final int FG_COLOR_FIELD_NUMBER = 3;
        public static final int FG_ID_FIELD_NUMBER = 2;
        private static final Parser<WatchFacePush> PARSER = new AbstractParser<WatchFacePush>() {
            @Override
            public WatchFacePush parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new WatchFacePush(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int bgColor_;
        private volatile Object bgImgName_;
        private int faceId_;
        private int fgColor_;
        private int fgId_;
        private byte memoizedIsInitialized;

        private WatchFacePush(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private WatchFacePush() {
            this.memoizedIsInitialized = (byte) -1;
            this.faceId_ = 0;
            this.fgId_ = 0;
            this.fgColor_ = 0;
            this.bgColor_ = 0;
            this.bgImgName_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private WatchFacePush(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.faceId_ = input.readEnum();
                        } else if (tag == 16) {
                            this.fgId_ = input.readEnum();
                        } else if (tag == 24) {
                            this.fgColor_ = input.readUInt32();
                        } else if (tag == 32) {
                            this.bgColor_ = input.readUInt32();
                        } else if (tag == 42) {
                            this.bgImgName_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return WatchFaceOuterClass.internal_static_EP_WatchFacePush_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return WatchFaceOuterClass.internal_static_EP_WatchFacePush_fieldAccessorTable.ensureFieldAccessorsInitialized(WatchFacePush.class, Builder.class);
        }

        @Override
        public int getFaceIdValue() {
            return this.faceId_;
        }

        @Override
        public WatchFace getFaceId() {
            WatchFace result = WatchFace.valueOf(this.faceId_);
            return result == null ? WatchFace.UNRECOGNIZED : result;
        }

        @Override
        public int getFgIdValue() {
            return this.fgId_;
        }

        @Override
        public WatchFace getFgId() {
            WatchFace result = WatchFace.valueOf(this.fgId_);
            return result == null ? WatchFace.UNRECOGNIZED : result;
        }

        @Override
        public int getFgColor() {
            return this.fgColor_;
        }

        @Override
        public int getBgColor() {
            return this.bgColor_;
        }

        @Override
        public String getBgImgName() {
            Object ref = this.bgImgName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.bgImgName_ = s;
            return s;
        }

        @Override
        public ByteString getBgImgNameBytes() {
            Object ref = this.bgImgName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.bgImgName_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.faceId_ != WatchFace.custom.getNumber()) {
                output.writeEnum(1, this.faceId_);
            }
            if (this.fgId_ != WatchFace.custom.getNumber()) {
                output.writeEnum(2, this.fgId_);
            }
            int fgColor = this.fgColor_;
            if (fgColor != 0) {
                output.writeUInt32(3, fgColor);
            }
            int bgColor = this.bgColor_;
            if (bgColor != 0) {
                output.writeUInt32(4, bgColor);
            }
            if (!getBgImgNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.bgImgName_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.faceId_ != WatchFace.custom.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.faceId_);
            }
            if (this.fgId_ != WatchFace.custom.getNumber()) {
                size2 += CodedOutputStream.computeEnumSize(2, this.fgId_);
            }
            int fgColor = this.fgColor_;
            if (fgColor != 0) {
                size2 += CodedOutputStream.computeUInt32Size(3, fgColor);
            }
            int bgColor = this.bgColor_;
            if (bgColor != 0) {
                size2 += CodedOutputStream.computeUInt32Size(4, bgColor);
            }
            if (!getBgImgNameBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(5, this.bgImgName_);
            }
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof WatchFacePush)) {
                return super.equals(obj);
            }
            WatchFacePush other = (WatchFacePush) obj;
            return this.faceId_ == other.faceId_ && this.fgId_ == other.fgId_ && getFgColor() == other.getFgColor() && getBgColor() == other.getBgColor() && getBgImgName().equals(other.getBgImgName());
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hash = ((779 + getDescriptor().hashCode()) * 37) + 1;
            int hash2 = (hash * 53) + this.faceId_;
            int hash3 = (((hash2 * 37) + 2) * 53) + this.fgId_;
            int hash4 = (((hash3 * 37) + 3) * 53) + getFgColor();
            int hash5 = (((hash4 * 37) + 4) * 53) + getBgColor();
            int hash6 = (((hash5 * 37) + 5) * 53) + getBgImgName().hashCode();
            int hash7 = (hash6 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash7;
            return hash7;
        }

        public static WatchFacePush parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static WatchFacePush parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static WatchFacePush parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static WatchFacePush parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static WatchFacePush parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static WatchFacePush parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static WatchFacePush parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static WatchFacePush parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static WatchFacePush parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static WatchFacePush parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WatchFacePush prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static WatchFacePush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WatchFacePush> parser() {
            return PARSER;
        }

        @Override
        public Parser<WatchFacePush> getParserForType() {
            return PARSER;
        }

        @Override
        public WatchFacePush getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements WatchFacePushOrBuilder {
            private int bgColor_;
            private Object bgImgName_;
            private int faceId_;
            private int fgColor_;
            private int fgId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return WatchFaceOuterClass.internal_static_EP_WatchFacePush_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return WatchFaceOuterClass.internal_static_EP_WatchFacePush_fieldAccessorTable.ensureFieldAccessorsInitialized(WatchFacePush.class, Builder.class);
            }

            private Builder() {
                this.faceId_ = 0;
                this.fgId_ = 0;
                this.bgImgName_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.faceId_ = 0;
                this.fgId_ = 0;
                this.bgImgName_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = WatchFacePush.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.faceId_ = 0;
                this.fgId_ = 0;
                this.fgColor_ = 0;
                this.bgColor_ = 0;
                this.bgImgName_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return WatchFaceOuterClass.internal_static_EP_WatchFacePush_descriptor;
            }

            @Override
            public WatchFacePush getDefaultInstanceForType() {
                return WatchFacePush.getDefaultInstance();
            }

            @Override
            public WatchFacePush build() {
                WatchFacePush result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public WatchFacePush buildPartial() {
                WatchFacePush result = new WatchFacePush(this);
                result.faceId_ = this.faceId_;
                result.fgId_ = this.fgId_;
                result.fgColor_ = this.fgColor_;
                result.bgColor_ = this.bgColor_;
                result.bgImgName_ = this.bgImgName_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof WatchFacePush) {
                    return mergeFrom((WatchFacePush) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(WatchFacePush other) {
                if (other == WatchFacePush.getDefaultInstance()) {
                    return this;
                }
                if (other.faceId_ != 0) {
                    setFaceIdValue(other.getFaceIdValue());
                }
                if (other.fgId_ != 0) {
                    setFgIdValue(other.getFgIdValue());
                }
                if (other.getFgColor() != 0) {
                    setFgColor(other.getFgColor());
                }
                if (other.getBgColor() != 0) {
                    setBgColor(other.getBgColor());
                }
                if (!other.getBgImgName().isEmpty()) {
                    this.bgImgName_ = other.bgImgName_;
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                WatchFacePush parsedMessage = null;
                try {
                    try {
                        parsedMessage = WatchFacePush.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (WatchFacePush) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public int getFaceIdValue() {
                return this.faceId_;
            }

            public Builder setFaceIdValue(int value) {
                this.faceId_ = value;
                onChanged();
                return this;
            }

            @Override
            public WatchFace getFaceId() {
                WatchFace result = WatchFace.valueOf(this.faceId_);
                return result == null ? WatchFace.UNRECOGNIZED : result;
            }

            public Builder setFaceId(WatchFace value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.faceId_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearFaceId() {
                this.faceId_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getFgIdValue() {
                return this.fgId_;
            }

            public Builder setFgIdValue(int value) {
                this.fgId_ = value;
                onChanged();
                return this;
            }

            @Override
            public WatchFace getFgId() {
                WatchFace result = WatchFace.valueOf(this.fgId_);
                return result == null ? WatchFace.UNRECOGNIZED : result;
            }

            public Builder setFgId(WatchFace value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.fgId_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearFgId() {
                this.fgId_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getFgColor() {
                return this.fgColor_;
            }

            public Builder setFgColor(int value) {
                this.fgColor_ = value;
                onChanged();
                return this;
            }

            public Builder clearFgColor() {
                this.fgColor_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getBgColor() {
                return this.bgColor_;
            }

            public Builder setBgColor(int value) {
                this.bgColor_ = value;
                onChanged();
                return this;
            }

            public Builder clearBgColor() {
                this.bgColor_ = 0;
                onChanged();
                return this;
            }

            @Override
            public String getBgImgName() {
                Object ref = this.bgImgName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.bgImgName_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getBgImgNameBytes() {
                Object ref = this.bgImgName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.bgImgName_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setBgImgName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bgImgName_ = value;
                onChanged();
                return this;
            }

            public Builder clearBgImgName() {
                this.bgImgName_ = WatchFacePush.getDefaultInstance().getBgImgName();
                onChanged();
                return this;
            }

            public Builder setBgImgNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                this.bgImgName_ = value;
                onChanged();
                return this;
            }
        }
    }

    public static final class WatchFacePull extends GeneratedMessageV3 implements WatchFacePullOrBuilder {
        private static final WatchFacePull DEFAULT_INSTANCE = new WatchFacePull();
        public static final int IS_SUC_FIELD_NUMBER = 1;
        private static final Parser<WatchFacePull> PARSER = new AbstractParser<WatchFacePull>() {
            @Override
            public WatchFacePull parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new WatchFacePull(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private boolean isSuc_;
        private byte memoizedIsInitialized;

        private WatchFacePull(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private WatchFacePull() {
            this.memoizedIsInitialized = (byte) -1;
            this.isSuc_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private WatchFacePull(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.isSuc_ = input.readBool();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return WatchFaceOuterClass.internal_static_EP_WatchFacePull_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return WatchFaceOuterClass.internal_static_EP_WatchFacePull_fieldAccessorTable.ensureFieldAccessorsInitialized(WatchFacePull.class, Builder.class);
        }

        @Override
        public boolean getIsSuc() {
            return this.isSuc_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            boolean isSuc = this.isSuc_;
            if (isSuc) {
                output.writeBool(1, isSuc);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            boolean isSuc = this.isSuc_;
            if (isSuc) {
                size2 = 0 + CodedOutputStream.computeBoolSize(1, isSuc);
            }
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof WatchFacePull)) {
                return super.equals(obj);
            }
            WatchFacePull other = (WatchFacePull) obj;
            return getIsSuc() == other.getIsSuc();
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hash = ((779 + getDescriptor().hashCode()) * 37) + 1;
            int hash2 = (hash * 53) + Internal.hashBoolean(getIsSuc());
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static WatchFacePull parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static WatchFacePull parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static WatchFacePull parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static WatchFacePull parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static WatchFacePull parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static WatchFacePull parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static WatchFacePull parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static WatchFacePull parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static WatchFacePull parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static WatchFacePull parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WatchFacePull prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static WatchFacePull getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WatchFacePull> parser() {
            return PARSER;
        }

        @Override
        public Parser<WatchFacePull> getParserForType() {
            return PARSER;
        }

        @Override
        public WatchFacePull getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements WatchFacePullOrBuilder {
            private boolean isSuc_;

            public static final Descriptors.Descriptor getDescriptor() {
                return WatchFaceOuterClass.internal_static_EP_WatchFacePull_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return WatchFaceOuterClass.internal_static_EP_WatchFacePull_fieldAccessorTable.ensureFieldAccessorsInitialized(WatchFacePull.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = WatchFacePull.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.isSuc_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return WatchFaceOuterClass.internal_static_EP_WatchFacePull_descriptor;
            }

            @Override
            public WatchFacePull getDefaultInstanceForType() {
                return WatchFacePull.getDefaultInstance();
            }

            @Override
            public WatchFacePull build() {
                WatchFacePull result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public WatchFacePull buildPartial() {
                WatchFacePull result = new WatchFacePull(this);
                result.isSuc_ = this.isSuc_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof WatchFacePull) {
                    return mergeFrom((WatchFacePull) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(WatchFacePull other) {
                if (other == WatchFacePull.getDefaultInstance()) {
                    return this;
                }
                if (other.getIsSuc()) {
                    setIsSuc(other.getIsSuc());
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                WatchFacePull parsedMessage = null;
                try {
                    try {
                        parsedMessage = WatchFacePull.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (WatchFacePull) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public boolean getIsSuc() {
                return this.isSuc_;
            }

            public Builder setIsSuc(boolean value) {
                this.isSuc_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsSuc() {
                this.isSuc_ = false;
                onChanged();
                return this;
            }
        }
    }

    static {
        // Serialized file descriptor of watch_face.proto
        String[] descriptorData = {"\n\u0010watch_face.proto\u0012\u0002EP\"\u0086\u0001\n\rWatchFacePush\u0012\u001e\n\u0007face_id\u0018\u0001 \u0001(\u000e2\r.EP.WatchFace\u0012\u001c\n\u0005fg_id\u0018\u0002 \u0001(\u000e2\r.EP.WatchFace\u0012\u0010\n\bfg_color\u0018\u0003 \u0001(\r\u0012\u0010\n\bbg_color\u0018\u0004 \u0001(\r\u0012\u0013\n\u000bbg_img_name\u0018\u0005 \u0001(\t\"\u001f\n\rWatchFacePull\u0012\u000e\n\u0006is_suc\u0018\u0001 \u0001(\b\"\u0016\n\u0014DeviceWatchFacesPush\"[\n\u0014DeviceWatchFacesPull\u0012\"\n\u000bcur_face_id\u0018\u0001 \u0001(\u000e2\r.EP.WatchFace\u0012\u001f\n\bface_ids\u0018\u0002 \u0003(\u000e2\r.EP.WatchFace*\u00ac\u0004\n\tWatchFace\u0012\n\n\u0006custom\u0010\0\u0012\u0015\n\u0011number_simplicity\u0010\u0001\u0012\u000f\n\u000bnumber_base\u0010\u0002\u0012\u0010\n\fnumber_water\u0010\u0003\u0012\u000f\n\u000bnum",
                "ber_fire\u0010\u0004\u0012\u0012\n\u000enumber_scenery\u0010\u0005\u0012\u0006\n\u0002gm\u0010\u0006\u0012\u000f\n\u000bpointer_red\u0010\u0007\u0012\u0013\n\u000fpointer_science\u0010\b\u0012\u0013\n\u000fnumber_classics\u0010\t\u0012\u0011\n\rpointer_stars\u0010\n\u0012\u000f\n\u000bgrey_number\u0010\u000b\u0012\u0011\n\rbottom_number\u0010\f\u0012\u0012\n\u000enumber_pointer\u0010\r\u0012\u0015\n\u0011machinery_pointer\u0010\u000e\u0012\u0011\n\rblack_pointer\u0010\u000f\u0012\r\n\bt953_one\u0010\u0096\u0001\u0012\r\n\bt953_two\u0010\u0097\u0001\u0012\u000f\n\nt953_three\u0010\u0098\u0001\u0012\u000e\n\tt953_four\u0010\u0099\u0001\u0012\u000e\n\tt953_five\u0010\u009a\u0001\u0012\r\n\bt953_six\u0010\u009b\u0001\u0012\u000f\n\nt953_seven\u0010\u009c\u0001\u0012\u000f\n\nt953_eight\u0010\u009d\u0001\u0012\u000e\n\tt953_nine\u0010\u009e\u0001\u0012\r\n\bt953_ten\u0010\u009f\u0001\u0012\u0010\n\u000bt953_eleven\u0010\u00a0\u0001\u0012\u0010\n\u000bt953_",
                "twelve\u0010\u00a1\u0001\u0012\u0012\n\rt953_thirteen\u0010\u00a2\u0001\u0012\u0012\n\rt953_fourteen\u0010\u00a3\u0001\u0012\u0011\n\ft953_fifteen\u0010\u00a4\u0001B\u001b\n\u0019com.ezon.protocbuf.entityb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                WatchFaceOuterClass.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_EP_WatchFacePush_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_EP_WatchFacePush_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_EP_WatchFacePush_descriptor, new String[]{"FaceId", "FgId", "FgColor", "BgColor", "BgImgName"});
        internal_static_EP_WatchFacePull_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_EP_WatchFacePull_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_EP_WatchFacePull_descriptor, new String[]{"IsSuc"});
        internal_static_EP_DeviceWatchFacesPush_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_EP_DeviceWatchFacesPush_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_EP_DeviceWatchFacesPush_descriptor, new String[0]);
        internal_static_EP_DeviceWatchFacesPull_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_EP_DeviceWatchFacesPull_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_EP_DeviceWatchFacesPull_descriptor, new String[]{"CurFaceId", "FaceIds"});
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public enum WatchFace implements ProtocolMessageEnum {
        custom(0),
        number_simplicity(1),
        number_base(2),
        number_water(3),
        number_fire(4),
        number_scenery(5),
        gm(6),
        pointer_red(7),
        pointer_science(8),
        number_classics(9),
        pointer_stars(10),
        grey_number(11),
        bottom_number(12),
        number_pointer(13),
        machinery_pointer(14),
        black_pointer(15),
        t953_one(150),
        t953_two(151),
        t953_three(152),
        t953_four(153),
        t953_five(154),
        t953_six(155),
        t953_seven(156),
        t953_eight(157),
        t953_nine(158),
        t953_ten(159),
        t953_eleven(160),
        t953_twelve(161),
        t953_thirteen(162),
        t953_fourteen(163),
        t953_fifteen(164),
        UNRECOGNIZED(-1);

        public static final int black_pointer_VALUE = 15;
        public static final int bottom_number_VALUE = 12;
        public static final int custom_VALUE = 0;
        public static final int gm_VALUE = 6;
        public static final int grey_number_VALUE = 11;
        public static final int machinery_pointer_VALUE = 14;
        public static final int number_base_VALUE = 2;
        public static final int number_classics_VALUE = 9;
        public static final int number_fire_VALUE = 4;
        public static final int number_pointer_VALUE = 13;
        public static final int number_scenery_VALUE = 5;
        public static final int number_simplicity_VALUE = 1;
        public static final int number_water_VALUE = 3;
        public static final int pointer_red_VALUE = 7;
        public static final int pointer_science_VALUE = 8;
        public static final int pointer_stars_VALUE = 10;
        public static final int t953_eight_VALUE = 157;
        public static final int t953_eleven_VALUE = 160;
        public static final int t953_fifteen_VALUE = 164;
        public static final int t953_five_VALUE = 154;
        public static final int t953_four_VALUE = 153;
        public static final int t953_fourteen_VALUE = 163;
        public static final int t953_nine_VALUE = 158;
        public static final int t953_one_VALUE = 150;
        public static final int t953_seven_VALUE = 156;
        public static final int t953_six_VALUE = 155;
        public static final int t953_ten_VALUE = 159;
        public static final int t953_thirteen_VALUE = 162;
        public static final int t953_three_VALUE = 152;
        public static final int t953_twelve_VALUE = 161;
        public static final int t953_two_VALUE = 151;
        private static final Internal.EnumLiteMap<WatchFace> internalValueMap = new Internal.EnumLiteMap<WatchFace>() {
            @Override
            public WatchFace findValueByNumber(int number) {
                return WatchFace.forNumber(number);
            }
        };
        private static final WatchFace[] VALUES = values();
        private final int value;

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static WatchFace valueOf(int value) {
            return forNumber(value);
        }

        public static WatchFace forNumber(int value) {
            if (value == 150) {
                return t953_one;
            }
            if (value == 151) {
                return t953_two;
            }
            if (value == 152) {
                return t953_three;
            }
            if (value == 153) {
                return t953_four;
            }
            if (value == 154) {
                return t953_five;
            }
            if (value == 155) {
                return t953_six;
            }
            if (value == 156) {
                return t953_seven;
            }
            if (value == 157) {
                return t953_eight;
            }
            if (value == 158) {
                return t953_nine;
            }
            if (value == 159) {
                return t953_ten;
            }
            if (value == 160) {
                return t953_eleven;
            }
            if (value == 161) {
                return t953_twelve;
            }
            if (value == 162) {
                return t953_thirteen;
            }
            if (value == 163) {
                return t953_fourteen;
            }
            if (value != 164) {
                switch (value) {
                    case 0:
                        return custom;
                    case 1:
                        return number_simplicity;
                    case 2:
                        return number_base;
                    case 3:
                        return number_water;
                    case 4:
                        return number_fire;
                    case 5:
                        return number_scenery;
                    case 6:
                        return gm;
                    case 7:
                        return pointer_red;
                    case 8:
                        return pointer_science;
                    case 9:
                        return number_classics;
                    case 10:
                        return pointer_stars;
                    case 11:
                        return grey_number;
                    case 12:
                        return bottom_number;
                    case 13:
                        return number_pointer;
                    case 14:
                        return machinery_pointer;
                    case 15:
                        return black_pointer;
                    default:
                        return null;
                }
            } else {
                return t953_fifteen;
            }
        }

        public static Internal.EnumLiteMap<WatchFace> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return WatchFaceOuterClass.getDescriptor().getEnumTypes().get(0);
        }

        public static WatchFace valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() == getDescriptor()) {
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        WatchFace(int value) {
            this.value = value;
        }
    }
}
