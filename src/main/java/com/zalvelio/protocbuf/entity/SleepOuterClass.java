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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SleepOuterClass {

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_models_Sleep_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_Sleep_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_models_SleepUploadRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_SleepUploadRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_models_SleepUploadResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_SleepUploadResponse_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_models_SleepListRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_SleepListRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_models_SleepListResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_SleepListResponse_fieldAccessorTable;

    private SleepOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {
                "\n\u000bsleep.proto\u0012\u0006models\"\u00d7\u0002\n\u0005Sleep\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0004\u0012\u000f\n\u0007user_id\u0018\u0002 \u0001(\u0004\u0012\u0011\n\tdevice_id\u0018\u0003 \u0001(\u0004\u0012\u0012\n\nstart_time\u0018\u0004 \u0001(\t\u0012\u0010\n\bend_time\u0018\u0005 \u0001(\t\u0012\u0010\n\btimezone\u0018\u0006 \u0001(\u0005\u0012\u0014\n\fquality_list\u0018\u0007 \u0001(\t\u0012\u000f\n\u0007hr_list\u0018\b \u0001(\t\u0012\u0018\n\u0010light_sleep_time\u0018\t \u0001(\r\u0012\u0017\n\u000fdeep_sleep_time\u0018\n \u0001(\r\u0012\u0013\n\u000bwakeup_time\u0018\u000b \u0001(\r\u0012\u0013\n\u000beval_result\u0018\f \u0001(\u0005\u0012\u0011\n\tis_delete\u0018\r \u0001(\b\u0012\u0013\n\u000bupdate_time\u0018\u000e \u0001(\u0004\u0012\u0013\n\u000binsert_time\u0018\u000f \u0001(\u0004\u0012\r\n\u0005stars\u0018\u0010 \u0001(\r\u0012\u0016\n\u000edevice_type_id\u0018\u0011 \u0001(\u0004\"7\n\u0012SleepUploadRequest\u0012!\n\nSleep_l",
                "ist\u0018\u0001 \u0003(\u000b2\r.models.Sleep\")\n\u0013SleepUploadResponse\u0012\u0012\n\nis_success\u0018\u0001 \u0001(\b\"5\n\u0010SleepListRequest\u0012\u0013\n\u000bupdate_time\u0018\u0001 \u0001(\u0004\u0012\f\n\u0004size\u0018\u0002 \u0001(\r\"6\n\u0011SleepListResponse\u0012!\n\nsleep_list\u0018\u0001 \u0003(\u000b2\r.models.SleepB$\n\u0019com.ezon.protocbuf.entityZ\u0007/modelsb\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                SleepOuterClass.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
        }, assigner);
        internal_static_models_Sleep_descriptor = getDescriptor().getMessageTypes().get(0);
        String[] sleepFieldNames = {"Id", "UserId", "DeviceId", "StartTime", "EndTime", "Timezone", "QualityList", "HrList", "LightSleepTime", "DeepSleepTime", "WakeupTime", "EvalResult", "IsDelete", "UpdateTime", "InsertTime", "Stars", "DeviceTypeId"};
        internal_static_models_Sleep_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_Sleep_descriptor, sleepFieldNames);
        internal_static_models_SleepUploadRequest_descriptor = getDescriptor().getMessageTypes().get(1);
        String[] sleepUploadRequestFieldNames = {"SleepList"};
        internal_static_models_SleepUploadRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_SleepUploadRequest_descriptor, sleepUploadRequestFieldNames);
        internal_static_models_SleepUploadResponse_descriptor = getDescriptor().getMessageTypes().get(2);
        String[] sleepUploadResponseFieldNames = {"IsSuccess"};
        internal_static_models_SleepUploadResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_SleepUploadResponse_descriptor, sleepUploadResponseFieldNames);
        internal_static_models_SleepListRequest_descriptor = getDescriptor().getMessageTypes().get(3);
        String[] sleepListRequestFieldNames = {"UpdateTime", "Size"};
        internal_static_models_SleepListRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_SleepListRequest_descriptor, sleepListRequestFieldNames);
        internal_static_models_SleepListResponse_descriptor = getDescriptor().getMessageTypes().get(4);
        String[] sleepListResponseFieldNames = {"SleepList"};
        internal_static_models_SleepListResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_SleepListResponse_descriptor, sleepListResponseFieldNames);
    }

    public interface SleepListResponseOrBuilder extends
            MessageOrBuilder {

        List<Sleep> getSleepListList();

        Sleep getSleepList(int index);

        int getSleepListCount();

        List<? extends SleepOrBuilder> getSleepListOrBuilderList();

        SleepOrBuilder getSleepListOrBuilder(
                int index);
    }

    public interface SleepListRequestOrBuilder extends
            MessageOrBuilder {

        long getUpdateTime();

        int getSize();
    }

    public interface SleepUploadResponseOrBuilder extends
            MessageOrBuilder {

        boolean getIsSuccess();
    }

    public interface SleepUploadRequestOrBuilder extends
            MessageOrBuilder {

        List<Sleep> getSleepListList();

        Sleep getSleepList(int index);

        int getSleepListCount();

        List<? extends SleepOrBuilder> getSleepListOrBuilderList();

        SleepOrBuilder getSleepListOrBuilder(
                int index);
    }

    public interface SleepOrBuilder extends
            MessageOrBuilder {

        long getId();

        long getUserId();

        long getDeviceId();

        String getStartTime();

        ByteString
        getStartTimeBytes();

        String getEndTime();

        ByteString
        getEndTimeBytes();

        int getTimezone();

        String getQualityList();

        ByteString
        getQualityListBytes();

        String getHrList();

        ByteString
        getHrListBytes();

        int getLightSleepTime();

        int getDeepSleepTime();

        int getWakeupTime();

        int getEvalResult();

        boolean getIsDelete();

        long getUpdateTime();

        long getInsertTime();

        int getStars();

        long getDeviceTypeId();
    }

    /**
     * <pre>
     *返回的睡眠列表
     * </pre>
     * <p>
     * Protobuf type {@code models.SleepListResponse}
     */
    public static final class SleepListResponse extends
            GeneratedMessageV3 implements
            SleepListResponseOrBuilder {

        public static final int SLEEP_LIST_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private static final SleepListResponse DEFAULT_INSTANCE;
        private static final Parser<SleepListResponse>
                PARSER;

        static {
            DEFAULT_INSTANCE = new SleepListResponse();
            PARSER = new AbstractParser<SleepListResponse>() {
                public SleepListResponse parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new SleepListResponse(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized = -1;
        private List<Sleep> sleepList_;

        private SleepListResponse() {
            sleepList_ = Collections.emptyList();
        }

        private SleepListResponse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if ((mutable_bitField0_ & 0x00000001) != 1) {
                                sleepList_ = new ArrayList<Sleep>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            sleepList_.add(
                                    input.readMessage(Sleep.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 0x00000001) == 1) {
                    sleepList_ = Collections.unmodifiableList(sleepList_);
                }
                this.makeExtensionsImmutable();
            }
        }

        private SleepListResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static SleepListResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_models_SleepListResponse_descriptor;
        }

        public static SleepListResponse.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static SleepListResponse.Builder newBuilder(SleepListResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SleepListResponse parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SleepListResponse parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepListResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepListResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepListResponse parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepListResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepListResponse parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepListResponse parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepListResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepListResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<SleepListResponse> parser() {
            return PARSER;
        }

        public Parser<SleepListResponse> getParserForType() {
            return PARSER;
        }

        protected SleepListResponse.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new SleepListResponse.Builder(parent);
        }

        public SleepListResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        public SleepListResponse.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new SleepListResponse.Builder()
                    : new SleepListResponse.Builder().mergeFrom(this);
        }

        public SleepListResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SleepOuterClass.internal_static_models_SleepListResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SleepListResponse.class,
                            SleepListResponse.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * <code>repeated .models.Sleep sleep_list = 1;</code>
         */
        public List<Sleep> getSleepListList() {
            return sleepList_;
        }

        /**
         * <code>repeated .models.Sleep sleep_list = 1;</code>
         */
        public List<? extends SleepOrBuilder>
        getSleepListOrBuilderList() {
            return sleepList_;
        }

        /**
         * <code>repeated .models.Sleep sleep_list = 1;</code>
         */
        public int getSleepListCount() {
            return sleepList_.size();
        }

        /**
         * <code>repeated .models.Sleep sleep_list = 1;</code>
         */
        public Sleep getSleepList(int index) {
            return sleepList_.get(index);
        }

        /**
         * <code>repeated .models.Sleep sleep_list = 1;</code>
         */
        public SleepOrBuilder getSleepListOrBuilder(
                int index) {
            return sleepList_.get(index);
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < sleepList_.size(); i++) {
                output.writeMessage(1, sleepList_.get(i));
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < sleepList_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, sleepList_.get(i));
            }
            memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SleepListResponse)) {
                return super.equals(obj);
            }
            SleepListResponse other =
                    (SleepListResponse) obj;

            boolean result = true;
            result = result && getSleepListList()
                    .equals(other.getSleepListList());
            return result;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            if (getSleepListCount() > 0) {
                hash = 37 * hash + 1;
                hash = 53 * hash + getSleepListList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Protobuf type {@code models.SleepListResponse}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<SleepListResponse.Builder> implements
                SleepListResponseOrBuilder {

            private int bitField0_;
            private List<Sleep> sleepList_ =
                    Collections.emptyList();
            private RepeatedFieldBuilderV3<
                    Sleep, Sleep.Builder, SleepOrBuilder> sleepListBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SleepOuterClass.internal_static_models_SleepListResponse_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SleepOuterClass.internal_static_models_SleepListResponse_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SleepListResponse.class,
                                SleepListResponse.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getSleepListFieldBuilder();
                }
            }

            public SleepListResponse.Builder clear() {
                super.clear();
                if (sleepListBuilder_ == null) {
                    sleepList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    sleepListBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return SleepOuterClass.internal_static_models_SleepListResponse_descriptor;
            }

            public SleepListResponse getDefaultInstanceForType() {
                return SleepListResponse.getDefaultInstance();
            }

            public SleepListResponse build() {
                SleepListResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            public SleepListResponse buildPartial() {
                SleepListResponse result =
                        new SleepListResponse(this);
                int from_bitField0_ = bitField0_;
                if (sleepListBuilder_ == null) {
                    if ((from_bitField0_ & 0x00000001) == 1) {
                        sleepList_ = Collections.unmodifiableList(sleepList_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.sleepList_ = sleepList_;
                } else {
                    result.sleepList_ = sleepListBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public SleepListResponse.Builder clone() {
                return super.clone();
            }

            public SleepListResponse.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public SleepListResponse.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public SleepListResponse.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public SleepListResponse.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public SleepListResponse.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public SleepListResponse.Builder mergeFrom(Message other) {
                if (other instanceof SleepListResponse) {
                    return mergeFrom((SleepListResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SleepListResponse.Builder mergeFrom(SleepListResponse other) {
                if (other == SleepListResponse.getDefaultInstance()) {
                    return this;
                }
                if (sleepListBuilder_ == null) {
                    if (!other.sleepList_.isEmpty()) {
                        if (sleepList_.isEmpty()) {
                            sleepList_ = other.sleepList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureSleepListIsMutable();
                            sleepList_.addAll(other.sleepList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.sleepList_.isEmpty()) {
                        if (sleepListBuilder_.isEmpty()) {
                            sleepListBuilder_.dispose();
                            sleepListBuilder_ = null;
                            sleepList_ = other.sleepList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            sleepListBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getSleepListFieldBuilder() : null;
                        } else {
                            sleepListBuilder_.addAllMessages(other.sleepList_);
                        }
                    }
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public SleepListResponse.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SleepListResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SleepListResponse)
                            e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureSleepListIsMutable() {
                if ((bitField0_ & 0x00000001) != 1) {
                    sleepList_ = new ArrayList<Sleep>(sleepList_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public List<Sleep> getSleepListList() {
                if (sleepListBuilder_ == null) {
                    return Collections.unmodifiableList(sleepList_);
                } else {
                    return sleepListBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public int getSleepListCount() {
                if (sleepListBuilder_ == null) {
                    return sleepList_.size();
                } else {
                    return sleepListBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public Sleep getSleepList(int index) {
                if (sleepListBuilder_ == null) {
                    return sleepList_.get(index);
                } else {
                    return sleepListBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder setSleepList(
                    int index, Sleep value) {
                if (sleepListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSleepListIsMutable();
                    sleepList_.set(index, value);
                    onChanged();
                } else {
                    sleepListBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder setSleepList(
                    int index, Sleep.Builder builderForValue) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    sleepListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder addSleepList(Sleep value) {
                if (sleepListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSleepListIsMutable();
                    sleepList_.add(value);
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder addSleepList(
                    int index, Sleep value) {
                if (sleepListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSleepListIsMutable();
                    sleepList_.add(index, value);
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder addSleepList(
                    Sleep.Builder builderForValue) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.add(builderForValue.build());
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder addSleepList(
                    int index, Sleep.Builder builderForValue) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder addAllSleepList(
                    Iterable<? extends Sleep> values) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, sleepList_);
                    onChanged();
                } else {
                    sleepListBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder clearSleepList() {
                if (sleepListBuilder_ == null) {
                    sleepList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    sleepListBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepListResponse.Builder removeSleepList(int index) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.remove(index);
                    onChanged();
                } else {
                    sleepListBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public Sleep.Builder getSleepListBuilder(
                    int index) {
                return getSleepListFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public SleepOrBuilder getSleepListOrBuilder(
                    int index) {
                if (sleepListBuilder_ == null) {
                    return sleepList_.get(index);
                } else {
                    return sleepListBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public List<? extends SleepOrBuilder>
            getSleepListOrBuilderList() {
                if (sleepListBuilder_ != null) {
                    return sleepListBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(sleepList_);
                }
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public Sleep.Builder addSleepListBuilder() {
                return getSleepListFieldBuilder().addBuilder(
                        Sleep.getDefaultInstance());
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public Sleep.Builder addSleepListBuilder(
                    int index) {
                return getSleepListFieldBuilder().addBuilder(
                        index, Sleep.getDefaultInstance());
            }

            /**
             * <code>repeated .models.Sleep sleep_list = 1;</code>
             */
            public List<Sleep.Builder>
            getSleepListBuilderList() {
                return getSleepListFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    Sleep, Sleep.Builder, SleepOrBuilder>
            getSleepListFieldBuilder() {
                if (sleepListBuilder_ == null) {
                    sleepListBuilder_ = new RepeatedFieldBuilderV3<Sleep, Sleep.Builder, SleepOrBuilder>(
                            sleepList_,
                            (bitField0_ & 0x00000001) == 1,
                            getParentForChildren(),
                            isClean());
                    sleepList_ = null;
                }
                return sleepListBuilder_;
            }

            public final SleepListResponse.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final SleepListResponse.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    /**
     * <pre>
     *获取睡眠列表
     * </pre>
     * <p>
     * Protobuf type {@code models.SleepListRequest}
     */
    public static final class SleepListRequest extends
            GeneratedMessageV3 implements
            SleepListRequestOrBuilder {

        public static final int UPDATE_TIME_FIELD_NUMBER = 1;
        public static final int SIZE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final SleepListRequest DEFAULT_INSTANCE;
        private static final Parser<SleepListRequest>
                PARSER;

        static {
            DEFAULT_INSTANCE = new SleepListRequest();
            PARSER = new AbstractParser<SleepListRequest>() {
                public SleepListRequest parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new SleepListRequest(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized = -1;
        private long updateTime_;
        private int size_;

        private SleepListRequest() {
            updateTime_ = 0L;
            size_ = 0;
        }

        private SleepListRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            updateTime_ = input.readUInt64();
                            break;
                        }
                        case 16: {

                            size_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private SleepListRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static SleepListRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_models_SleepListRequest_descriptor;
        }

        public static SleepListRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static SleepListRequest.Builder newBuilder(SleepListRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SleepListRequest parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SleepListRequest parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepListRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepListRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepListRequest parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepListRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepListRequest parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepListRequest parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepListRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepListRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<SleepListRequest> parser() {
            return PARSER;
        }

        public Parser<SleepListRequest> getParserForType() {
            return PARSER;
        }

        protected SleepListRequest.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new SleepListRequest.Builder(parent);
        }

        public SleepListRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        public SleepListRequest.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new SleepListRequest.Builder()
                    : new SleepListRequest.Builder().mergeFrom(this);
        }

        public SleepListRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SleepOuterClass.internal_static_models_SleepListRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SleepListRequest.class,
                            SleepListRequest.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * <code>uint64 update_time = 1;</code>
         */
        public long getUpdateTime() {
            return updateTime_;
        }

        /**
         * <code>uint32 size = 2;</code>
         */
        public int getSize() {
            return size_;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (updateTime_ != 0L) {
                output.writeUInt64(1, updateTime_);
            }
            if (size_ != 0) {
                output.writeUInt32(2, size_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (updateTime_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, updateTime_);
            }
            if (size_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, size_);
            }
            memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SleepListRequest)) {
                return super.equals(obj);
            }
            SleepListRequest other =
                    (SleepListRequest) obj;

            boolean result = true;
            result = result && (getUpdateTime()
                    == other.getUpdateTime());
            result = result && (getSize()
                    == other.getSize());
            return result;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + UPDATE_TIME_FIELD_NUMBER;
            hash = 53 * hash + Internal
                    .hashLong(getUpdateTime());
            hash = 37 * hash + SIZE_FIELD_NUMBER;
            hash = 53 * hash + getSize();
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Protobuf type {@code models.SleepListRequest}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<SleepListRequest.Builder> implements
                SleepListRequestOrBuilder {

            private long updateTime_;
            private int size_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SleepOuterClass.internal_static_models_SleepListRequest_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SleepOuterClass.internal_static_models_SleepListRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SleepListRequest.class,
                                SleepListRequest.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public SleepListRequest.Builder clear() {
                super.clear();
                updateTime_ = 0L;

                size_ = 0;

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return SleepOuterClass.internal_static_models_SleepListRequest_descriptor;
            }

            public SleepListRequest getDefaultInstanceForType() {
                return SleepListRequest.getDefaultInstance();
            }

            public SleepListRequest build() {
                SleepListRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            public SleepListRequest buildPartial() {
                SleepListRequest result =
                        new SleepListRequest(this);
                result.updateTime_ = updateTime_;
                result.size_ = size_;
                onBuilt();
                return result;
            }

            public SleepListRequest.Builder clone() {
                return super.clone();
            }

            public SleepListRequest.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public SleepListRequest.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public SleepListRequest.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public SleepListRequest.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public SleepListRequest.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public SleepListRequest.Builder mergeFrom(Message other) {
                if (other instanceof SleepListRequest) {
                    return mergeFrom((SleepListRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SleepListRequest.Builder mergeFrom(SleepListRequest other) {
                if (other == SleepListRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.getUpdateTime() != 0L) {
                    setUpdateTime(other.getUpdateTime());
                }
                if (other.getSize() != 0) {
                    setSize(other.getSize());
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public SleepListRequest.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SleepListRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SleepListRequest)
                            e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>uint64 update_time = 1;</code>
             */
            public long getUpdateTime() {
                return updateTime_;
            }

            /**
             * <code>uint64 update_time = 1;</code>
             */
            public SleepListRequest.Builder setUpdateTime(long value) {
                updateTime_ = value;
                onChanged();
                return this;
            }

            public SleepListRequest.Builder clearUpdateTime() {
                updateTime_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 size = 2;</code>
             */
            public int getSize() {
                return size_;
            }

            /**
             * <code>uint32 size = 2;</code>
             */
            public SleepListRequest.Builder setSize(int value) {
                size_ = value;
                onChanged();
                return this;
            }

            public SleepListRequest.Builder clearSize() {
                size_ = 0;
                onChanged();
                return this;
            }

            public final SleepListRequest.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final SleepListRequest.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    /**
     * <pre>
     *返回的睡眠同步结果
     * </pre>
     * <p>
     * Protobuf type {@code models.SleepUploadResponse}
     */
    public static final class SleepUploadResponse extends
            GeneratedMessageV3 implements
            SleepUploadResponseOrBuilder {

        public static final int IS_SUCCESS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private static final SleepUploadResponse DEFAULT_INSTANCE;
        private static final Parser<SleepUploadResponse>
                PARSER;

        static {
            DEFAULT_INSTANCE = new SleepUploadResponse();
            PARSER = new AbstractParser<SleepUploadResponse>() {
                public SleepUploadResponse parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new SleepUploadResponse(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized = -1;
        private boolean isSuccess_;

        private SleepUploadResponse() {
            isSuccess_ = false;
        }

        private SleepUploadResponse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            isSuccess_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private SleepUploadResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static SleepUploadResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_models_SleepUploadResponse_descriptor;
        }

        public static SleepUploadResponse.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static SleepUploadResponse.Builder newBuilder(SleepUploadResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SleepUploadResponse parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SleepUploadResponse parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepUploadResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepUploadResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepUploadResponse parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepUploadResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepUploadResponse parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepUploadResponse parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepUploadResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepUploadResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<SleepUploadResponse> parser() {
            return PARSER;
        }

        public Parser<SleepUploadResponse> getParserForType() {
            return PARSER;
        }

        protected SleepUploadResponse.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new SleepUploadResponse.Builder(parent);
        }

        public SleepUploadResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        public SleepUploadResponse.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new SleepUploadResponse.Builder()
                    : new SleepUploadResponse.Builder().mergeFrom(this);
        }

        public SleepUploadResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SleepOuterClass.internal_static_models_SleepUploadResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SleepUploadResponse.class,
                            SleepUploadResponse.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * <code>bool is_success = 1;</code>
         */
        public boolean getIsSuccess() {
            return isSuccess_;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (isSuccess_ != false) {
                output.writeBool(1, isSuccess_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (isSuccess_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(1, isSuccess_);
            }
            memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SleepUploadResponse)) {
                return super.equals(obj);
            }
            SleepUploadResponse other =
                    (SleepUploadResponse) obj;

            boolean result = true;
            result = result && (getIsSuccess()
                    == other.getIsSuccess());
            return result;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + IS_SUCCESS_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashBoolean(
                    getIsSuccess());
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * <pre>
         *返回的睡眠同步结果
         * </pre>
         * <p>
         * Protobuf type {@code models.SleepUploadResponse}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<SleepUploadResponse.Builder> implements
                SleepUploadResponseOrBuilder {

            private boolean isSuccess_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SleepOuterClass.internal_static_models_SleepUploadResponse_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SleepOuterClass.internal_static_models_SleepUploadResponse_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SleepUploadResponse.class,
                                SleepUploadResponse.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public SleepUploadResponse.Builder clear() {
                super.clear();
                isSuccess_ = false;

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return SleepOuterClass.internal_static_models_SleepUploadResponse_descriptor;
            }

            public SleepUploadResponse getDefaultInstanceForType() {
                return SleepUploadResponse.getDefaultInstance();
            }

            public SleepUploadResponse build() {
                SleepUploadResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            public SleepUploadResponse buildPartial() {
                SleepUploadResponse result =
                        new SleepUploadResponse(this);
                result.isSuccess_ = isSuccess_;
                onBuilt();
                return result;
            }

            public SleepUploadResponse.Builder clone() {
                return super.clone();
            }

            public SleepUploadResponse.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public SleepUploadResponse.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public SleepUploadResponse.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public SleepUploadResponse.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public SleepUploadResponse.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public SleepUploadResponse.Builder mergeFrom(Message other) {
                if (other instanceof SleepUploadResponse) {
                    return mergeFrom((SleepUploadResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SleepUploadResponse.Builder mergeFrom(SleepUploadResponse other) {
                if (other == SleepUploadResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.getIsSuccess() != false) {
                    setIsSuccess(other.getIsSuccess());
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public SleepUploadResponse.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SleepUploadResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SleepUploadResponse)
                            e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>bool is_success = 1;</code>
             */
            public boolean getIsSuccess() {
                return isSuccess_;
            }

            /**
             * <code>bool is_success = 1;</code>
             */
            public SleepUploadResponse.Builder setIsSuccess(boolean value) {

                isSuccess_ = value;
                onChanged();
                return this;
            }

            public SleepUploadResponse.Builder clearIsSuccess() {
                isSuccess_ = false;
                onChanged();
                return this;
            }

            public final SleepUploadResponse.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final SleepUploadResponse.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    /**
     * <pre>
     *上传睡眠
     * </pre>
     * <p>
     * Protobuf type {@code models.SleepUploadRequest}
     */
    public static final class SleepUploadRequest extends
            GeneratedMessageV3 implements
            SleepUploadRequestOrBuilder {

        public static final int SLEEP_LIST_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private static final SleepUploadRequest DEFAULT_INSTANCE;
        private static final Parser<SleepUploadRequest>
                PARSER;

        static {
            DEFAULT_INSTANCE = new SleepUploadRequest();
            PARSER = new AbstractParser<SleepUploadRequest>() {
                public SleepUploadRequest parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new SleepUploadRequest(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized = -1;
        private List<Sleep> sleepList_;

        private SleepUploadRequest() {
            sleepList_ = Collections.emptyList();
        }

        private SleepUploadRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if ((mutable_bitField0_ & 0x00000001) != 1) {
                                sleepList_ = new ArrayList<Sleep>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            sleepList_.add(
                                    input.readMessage(Sleep.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 0x00000001) == 1) {
                    sleepList_ = Collections.unmodifiableList(sleepList_);
                }
                this.makeExtensionsImmutable();
            }
        }

        private SleepUploadRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static SleepUploadRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_models_SleepUploadRequest_descriptor;
        }

        public static SleepUploadRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static SleepUploadRequest.Builder newBuilder(SleepUploadRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SleepUploadRequest parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SleepUploadRequest parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepUploadRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepUploadRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepUploadRequest parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepUploadRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepUploadRequest parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepUploadRequest parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepUploadRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepUploadRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<SleepUploadRequest> parser() {
            return PARSER;
        }

        public Parser<SleepUploadRequest> getParserForType() {
            return PARSER;
        }

        protected SleepUploadRequest.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new SleepUploadRequest.Builder(parent);
        }

        public SleepUploadRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        public SleepUploadRequest.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new SleepUploadRequest.Builder()
                    : new SleepUploadRequest.Builder().mergeFrom(this);
        }

        public SleepUploadRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SleepOuterClass.internal_static_models_SleepUploadRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SleepUploadRequest.class,
                            SleepUploadRequest.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * <code>repeated .models.Sleep Sleep_list = 1;</code>
         */
        public List<Sleep> getSleepListList() {
            return sleepList_;
        }

        /**
         * <code>repeated .models.Sleep Sleep_list = 1;</code>
         */
        public List<? extends SleepOrBuilder>
        getSleepListOrBuilderList() {
            return sleepList_;
        }

        /**
         * <code>repeated .models.Sleep Sleep_list = 1;</code>
         */
        public int getSleepListCount() {
            return sleepList_.size();
        }

        /**
         * <code>repeated .models.Sleep Sleep_list = 1;</code>
         */
        public Sleep getSleepList(int index) {
            return sleepList_.get(index);
        }

        /**
         * <code>repeated .models.Sleep Sleep_list = 1;</code>
         */
        public SleepOrBuilder getSleepListOrBuilder(
                int index) {
            return sleepList_.get(index);
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < sleepList_.size(); i++) {
                output.writeMessage(1, sleepList_.get(i));
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < sleepList_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, sleepList_.get(i));
            }
            memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SleepUploadRequest)) {
                return super.equals(obj);
            }
            SleepUploadRequest other =
                    (SleepUploadRequest) obj;

            boolean result = true;
            result = result && getSleepListList()
                    .equals(other.getSleepListList());
            return result;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            if (getSleepListCount() > 0) {
                hash = 37 * hash + 1;
                hash = 53 * hash + getSleepListList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * <pre>
         *上传睡眠
         * </pre>
         * <p>
         * Protobuf type {@code models.SleepUploadRequest}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<SleepUploadRequest.Builder> implements
                SleepUploadRequestOrBuilder {

            private int bitField0_;
            private List<Sleep> sleepList_ =
                    Collections.emptyList();
            private RepeatedFieldBuilderV3<
                    Sleep, Sleep.Builder, SleepOrBuilder> sleepListBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SleepOuterClass.internal_static_models_SleepUploadRequest_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SleepOuterClass.internal_static_models_SleepUploadRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SleepUploadRequest.class,
                                SleepUploadRequest.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getSleepListFieldBuilder();
                }
            }

            public SleepUploadRequest.Builder clear() {
                super.clear();
                if (sleepListBuilder_ == null) {
                    sleepList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    sleepListBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return SleepOuterClass.internal_static_models_SleepUploadRequest_descriptor;
            }

            public SleepUploadRequest getDefaultInstanceForType() {
                return SleepUploadRequest.getDefaultInstance();
            }

            public SleepUploadRequest build() {
                SleepUploadRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            public SleepUploadRequest buildPartial() {
                SleepUploadRequest result =
                        new SleepUploadRequest(this);
                int from_bitField0_ = bitField0_;
                if (sleepListBuilder_ == null) {
                    if ((from_bitField0_ & 0x00000001) == 1) {
                        sleepList_ = Collections.unmodifiableList(sleepList_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.sleepList_ = sleepList_;
                } else {
                    result.sleepList_ = sleepListBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public SleepUploadRequest.Builder clone() {
                return super.clone();
            }

            public SleepUploadRequest.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public SleepUploadRequest.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public SleepUploadRequest.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public SleepUploadRequest.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public SleepUploadRequest.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public SleepUploadRequest.Builder mergeFrom(Message other) {
                if (other instanceof SleepUploadRequest) {
                    return mergeFrom((SleepUploadRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SleepUploadRequest.Builder mergeFrom(SleepUploadRequest other) {
                if (other == SleepUploadRequest.getDefaultInstance()) {
                    return this;
                }
                if (sleepListBuilder_ == null) {
                    if (!other.sleepList_.isEmpty()) {
                        if (sleepList_.isEmpty()) {
                            sleepList_ = other.sleepList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureSleepListIsMutable();
                            sleepList_.addAll(other.sleepList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.sleepList_.isEmpty()) {
                        if (sleepListBuilder_.isEmpty()) {
                            sleepListBuilder_.dispose();
                            sleepListBuilder_ = null;
                            sleepList_ = other.sleepList_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            sleepListBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getSleepListFieldBuilder() : null;
                        } else {
                            sleepListBuilder_.addAllMessages(other.sleepList_);
                        }
                    }
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public SleepUploadRequest.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SleepUploadRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SleepUploadRequest)
                            e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureSleepListIsMutable() {
                if ((bitField0_ & 0x00000001) != 1) {
                    sleepList_ = new ArrayList<Sleep>(sleepList_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public List<Sleep> getSleepListList() {
                if (sleepListBuilder_ == null) {
                    return Collections.unmodifiableList(sleepList_);
                } else {
                    return sleepListBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public int getSleepListCount() {
                if (sleepListBuilder_ == null) {
                    return sleepList_.size();
                } else {
                    return sleepListBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public Sleep getSleepList(int index) {
                if (sleepListBuilder_ == null) {
                    return sleepList_.get(index);
                } else {
                    return sleepListBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder setSleepList(
                    int index, Sleep value) {
                if (sleepListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSleepListIsMutable();
                    sleepList_.set(index, value);
                    onChanged();
                } else {
                    sleepListBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder setSleepList(
                    int index, Sleep.Builder builderForValue) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    sleepListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder addSleepList(Sleep value) {
                if (sleepListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSleepListIsMutable();
                    sleepList_.add(value);
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder addSleepList(
                    int index, Sleep value) {
                if (sleepListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSleepListIsMutable();
                    sleepList_.add(index, value);
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder addSleepList(
                    Sleep.Builder builderForValue) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.add(builderForValue.build());
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder addSleepList(
                    int index, Sleep.Builder builderForValue) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    sleepListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder addAllSleepList(
                    Iterable<? extends Sleep> values) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, sleepList_);
                    onChanged();
                } else {
                    sleepListBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder clearSleepList() {
                if (sleepListBuilder_ == null) {
                    sleepList_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    sleepListBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepUploadRequest.Builder removeSleepList(int index) {
                if (sleepListBuilder_ == null) {
                    ensureSleepListIsMutable();
                    sleepList_.remove(index);
                    onChanged();
                } else {
                    sleepListBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public Sleep.Builder getSleepListBuilder(
                    int index) {
                return getSleepListFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public SleepOrBuilder getSleepListOrBuilder(
                    int index) {
                if (sleepListBuilder_ == null) {
                    return sleepList_.get(index);
                } else {
                    return sleepListBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public List<? extends SleepOrBuilder>
            getSleepListOrBuilderList() {
                if (sleepListBuilder_ != null) {
                    return sleepListBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(sleepList_);
                }
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public Sleep.Builder addSleepListBuilder() {
                return getSleepListFieldBuilder().addBuilder(
                        Sleep.getDefaultInstance());
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public Sleep.Builder addSleepListBuilder(
                    int index) {
                return getSleepListFieldBuilder().addBuilder(
                        index, Sleep.getDefaultInstance());
            }

            /**
             * <code>repeated .models.Sleep Sleep_list = 1;</code>
             */
            public List<Sleep.Builder>
            getSleepListBuilderList() {
                return getSleepListFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    Sleep, Sleep.Builder, SleepOrBuilder>
            getSleepListFieldBuilder() {
                if (sleepListBuilder_ == null) {
                    sleepListBuilder_ = new RepeatedFieldBuilderV3<Sleep, Sleep.Builder, SleepOrBuilder>(
                            sleepList_,
                            (bitField0_ & 0x00000001) == 1,
                            getParentForChildren(),
                            isClean());
                    sleepList_ = null;
                }
                return sleepListBuilder_;
            }

            public final SleepUploadRequest.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final SleepUploadRequest.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class Sleep extends
            GeneratedMessageV3 implements
            SleepOrBuilder {

        public static final int ID_FIELD_NUMBER = 1;
        public static final int USER_ID_FIELD_NUMBER = 2;
        public static final int DEVICE_ID_FIELD_NUMBER = 3;
        public static final int START_TIME_FIELD_NUMBER = 4;
        public static final int END_TIME_FIELD_NUMBER = 5;
        public static final int TIMEZONE_FIELD_NUMBER = 6;
        public static final int QUALITY_LIST_FIELD_NUMBER = 7;
        public static final int HR_LIST_FIELD_NUMBER = 8;
        public static final int LIGHT_SLEEP_TIME_FIELD_NUMBER = 9;
        public static final int DEEP_SLEEP_TIME_FIELD_NUMBER = 10;
        public static final int WAKEUP_TIME_FIELD_NUMBER = 11;
        public static final int EVAL_RESULT_FIELD_NUMBER = 12;
        public static final int IS_DELETE_FIELD_NUMBER = 13;
        public static final int UPDATE_TIME_FIELD_NUMBER = 14;
        public static final int INSERT_TIME_FIELD_NUMBER = 15;
        public static final int STARS_FIELD_NUMBER = 16;
        public static final int DEVICE_TYPE_ID_FIELD_NUMBER = 17;
        private static final long serialVersionUID = 0L;
        private static final Sleep DEFAULT_INSTANCE;
        private static final Parser<Sleep>
                PARSER;

        static {
            DEFAULT_INSTANCE = new Sleep();
            PARSER = new AbstractParser<Sleep>() {
                public Sleep parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Sleep(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized = -1;
        private long id_;
        private long userId_;
        private long deviceId_;
        private volatile Object startTime_;
        private volatile Object endTime_;
        private int timezone_;
        private volatile Object qualityList_;
        private volatile Object hrList_;
        private int lightSleepTime_;
        private int deepSleepTime_;
        private int wakeupTime_;
        private int evalResult_;
        private boolean isDelete_;
        private long updateTime_;
        private long insertTime_;
        private int stars_;
        private long deviceTypeId_;

        private Sleep() {
            id_ = 0L;
            userId_ = 0L;
            deviceId_ = 0L;
            startTime_ = "";
            endTime_ = "";
            timezone_ = 0;
            qualityList_ = "";
            hrList_ = "";
            lightSleepTime_ = 0;
            deepSleepTime_ = 0;
            wakeupTime_ = 0;
            evalResult_ = 0;
            isDelete_ = false;
            updateTime_ = 0L;
            insertTime_ = 0L;
            stars_ = 0;
            deviceTypeId_ = 0L;
        }

        private Sleep(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            id_ = input.readUInt64();
                            break;
                        }
                        case 16: {

                            userId_ = input.readUInt64();
                            break;
                        }
                        case 24: {

                            deviceId_ = input.readUInt64();
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            startTime_ = s;
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();

                            endTime_ = s;
                            break;
                        }
                        case 48: {

                            timezone_ = input.readInt32();
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            qualityList_ = s;
                            break;
                        }
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            hrList_ = s;
                            break;
                        }
                        case 72: {

                            lightSleepTime_ = input.readUInt32();
                            break;
                        }
                        case 80: {

                            deepSleepTime_ = input.readUInt32();
                            break;
                        }
                        case 88: {

                            wakeupTime_ = input.readUInt32();
                            break;
                        }
                        case 96: {

                            evalResult_ = input.readInt32();
                            break;
                        }
                        case 104: {

                            isDelete_ = input.readBool();
                            break;
                        }
                        case 112: {

                            updateTime_ = input.readUInt64();
                            break;
                        }
                        case 120: {

                            insertTime_ = input.readUInt64();
                            break;
                        }
                        case 128: {

                            stars_ = input.readUInt32();
                            break;
                        }
                        case 136: {

                            deviceTypeId_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private Sleep(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Sleep getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_models_Sleep_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Sleep prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Sleep parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Sleep parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Sleep parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Sleep parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Sleep parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Sleep parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Sleep parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Sleep parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Sleep parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Sleep parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<Sleep> parser() {
            return PARSER;
        }

        public Parser<Sleep> getParserForType() {
            return PARSER;
        }

        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public Sleep getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SleepOuterClass.internal_static_models_Sleep_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Sleep.class,
                            Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * <code>uint64 id = 1;</code>
         */
        public long getId() {
            return id_;
        }

        /**
         * <code>uint64 user_id = 2;</code>
         */
        public long getUserId() {
            return userId_;
        }

        /**
         * <code>uint64 device_id = 3;</code>
         */
        public long getDeviceId() {
            return deviceId_;
        }

        /**
         * <code>string start_time = 4;</code>
         */
        public String getStartTime() {
            Object ref = startTime_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                startTime_ = s;
                return s;
            }
        }

        /**
         * <code>string start_time = 4;</code>
         */
        public ByteString
        getStartTimeBytes() {
            Object ref = startTime_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                startTime_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string end_time = 5;</code>
         */
        public String getEndTime() {
            Object ref = endTime_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                endTime_ = s;
                return s;
            }
        }

        /**
         * <code>string end_time = 5;</code>
         */
        public ByteString
        getEndTimeBytes() {
            Object ref = endTime_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                endTime_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>int32 timezone = 6;</code>
         */
        public int getTimezone() {
            return timezone_;
        }

        /**
         * <code>string quality_list = 7;</code>
         */
        public String getQualityList() {
            Object ref = qualityList_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                qualityList_ = s;
                return s;
            }
        }

        /**
         * <code>string quality_list = 7;</code>
         */
        public ByteString
        getQualityListBytes() {
            Object ref = qualityList_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                qualityList_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string hr_list = 8;</code>
         */
        public String getHrList() {
            Object ref = hrList_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                hrList_ = s;
                return s;
            }
        }

        /**
         * <code>string hr_list = 8;</code>
         */
        public ByteString
        getHrListBytes() {
            Object ref = hrList_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                hrList_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>uint32 light_sleep_time = 9;</code>
         */
        public int getLightSleepTime() {
            return lightSleepTime_;
        }

        /**
         * <code>uint32 deep_sleep_time = 10;</code>
         */
        public int getDeepSleepTime() {
            return deepSleepTime_;
        }

        /**
         * <code>uint32 wakeup_time = 11;</code>
         */
        public int getWakeupTime() {
            return wakeupTime_;
        }

        /**
         * <code>int32 eval_result = 12;</code>
         */
        public int getEvalResult() {
            return evalResult_;
        }

        /**
         * <code>bool is_delete = 13;</code>
         */
        public boolean getIsDelete() {
            return isDelete_;
        }

        /**
         * <code>uint64 update_time = 14;</code>
         */
        public long getUpdateTime() {
            return updateTime_;
        }

        /**
         * <code>uint64 insert_time = 15;</code>
         */
        public long getInsertTime() {
            return insertTime_;
        }

        /**
         * <code>uint32 stars = 16;</code>
         */
        public int getStars() {
            return stars_;
        }

        /**
         * <code>uint64 device_type_id = 17;</code>
         */
        public long getDeviceTypeId() {
            return deviceTypeId_;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (id_ != 0L) {
                output.writeUInt64(1, id_);
            }
            if (userId_ != 0L) {
                output.writeUInt64(2, userId_);
            }
            if (deviceId_ != 0L) {
                output.writeUInt64(3, deviceId_);
            }
            if (!getStartTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, startTime_);
            }
            if (!getEndTimeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, endTime_);
            }
            if (timezone_ != 0) {
                output.writeInt32(6, timezone_);
            }
            if (!getQualityListBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, qualityList_);
            }
            if (!getHrListBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, hrList_);
            }
            if (lightSleepTime_ != 0) {
                output.writeUInt32(9, lightSleepTime_);
            }
            if (deepSleepTime_ != 0) {
                output.writeUInt32(10, deepSleepTime_);
            }
            if (wakeupTime_ != 0) {
                output.writeUInt32(11, wakeupTime_);
            }
            if (evalResult_ != 0) {
                output.writeInt32(12, evalResult_);
            }
            if (isDelete_ != false) {
                output.writeBool(13, isDelete_);
            }
            if (updateTime_ != 0L) {
                output.writeUInt64(14, updateTime_);
            }
            if (insertTime_ != 0L) {
                output.writeUInt64(15, insertTime_);
            }
            if (stars_ != 0) {
                output.writeUInt32(16, stars_);
            }
            if (deviceTypeId_ != 0L) {
                output.writeUInt64(17, deviceTypeId_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (id_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, id_);
            }
            if (userId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(2, userId_);
            }
            if (deviceId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(3, deviceId_);
            }
            if (!getStartTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, startTime_);
            }
            if (!getEndTimeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, endTime_);
            }
            if (timezone_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, timezone_);
            }
            if (!getQualityListBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, qualityList_);
            }
            if (!getHrListBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, hrList_);
            }
            if (lightSleepTime_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(9, lightSleepTime_);
            }
            if (deepSleepTime_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(10, deepSleepTime_);
            }
            if (wakeupTime_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(11, wakeupTime_);
            }
            if (evalResult_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(12, evalResult_);
            }
            if (isDelete_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(13, isDelete_);
            }
            if (updateTime_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(14, updateTime_);
            }
            if (insertTime_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(15, insertTime_);
            }
            if (stars_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(16, stars_);
            }
            if (deviceTypeId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(17, deviceTypeId_);
            }
            memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Sleep)) {
                return super.equals(obj);
            }
            Sleep other = (Sleep) obj;

            boolean result = true;
            result = result && (getId()
                    == other.getId());
            result = result && (getUserId()
                    == other.getUserId());
            result = result && (getDeviceId()
                    == other.getDeviceId());
            result = result && getStartTime()
                    .equals(other.getStartTime());
            result = result && getEndTime()
                    .equals(other.getEndTime());
            result = result && (getTimezone()
                    == other.getTimezone());
            result = result && getQualityList()
                    .equals(other.getQualityList());
            result = result && getHrList()
                    .equals(other.getHrList());
            result = result && (getLightSleepTime()
                    == other.getLightSleepTime());
            result = result && (getDeepSleepTime()
                    == other.getDeepSleepTime());
            result = result && (getWakeupTime()
                    == other.getWakeupTime());
            result = result && (getEvalResult()
                    == other.getEvalResult());
            result = result && (getIsDelete()
                    == other.getIsDelete());
            result = result && (getUpdateTime()
                    == other.getUpdateTime());
            result = result && (getInsertTime()
                    == other.getInsertTime());
            result = result && (getStars()
                    == other.getStars());
            result = result && (getDeviceTypeId()
                    == other.getDeviceTypeId());
            return result;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + ID_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashLong(
                    getId());
            hash = 37 * hash + USER_ID_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashLong(
                    getUserId());
            hash = 37 * hash + DEVICE_ID_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashLong(
                    getDeviceId());
            hash = 37 * hash + START_TIME_FIELD_NUMBER;
            hash = 53 * hash + getStartTime().hashCode();
            hash = 37 * hash + END_TIME_FIELD_NUMBER;
            hash = 53 * hash + getEndTime().hashCode();
            hash = 37 * hash + TIMEZONE_FIELD_NUMBER;
            hash = 53 * hash + getTimezone();
            hash = 37 * hash + QUALITY_LIST_FIELD_NUMBER;
            hash = 53 * hash + getQualityList().hashCode();
            hash = 37 * hash + HR_LIST_FIELD_NUMBER;
            hash = 53 * hash + getHrList().hashCode();
            hash = 37 * hash + LIGHT_SLEEP_TIME_FIELD_NUMBER;
            hash = 53 * hash + getLightSleepTime();
            hash = 37 * hash + DEEP_SLEEP_TIME_FIELD_NUMBER;
            hash = 53 * hash + getDeepSleepTime();
            hash = 37 * hash + WAKEUP_TIME_FIELD_NUMBER;
            hash = 53 * hash + getWakeupTime();
            hash = 37 * hash + EVAL_RESULT_FIELD_NUMBER;
            hash = 53 * hash + getEvalResult();
            hash = 37 * hash + IS_DELETE_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashBoolean(
                    getIsDelete());
            hash = 37 * hash + UPDATE_TIME_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashLong(
                    getUpdateTime());
            hash = 37 * hash + INSERT_TIME_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashLong(
                    getInsertTime());
            hash = 37 * hash + STARS_FIELD_NUMBER;
            hash = 53 * hash + getStars();
            hash = 37 * hash + DEVICE_TYPE_ID_FIELD_NUMBER;
            hash = 53 * hash + Internal.hashLong(
                    getDeviceTypeId());
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Protobuf type {@code models.Sleep}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                SleepOrBuilder {

            private long id_;
            private long userId_;
            private long deviceId_;
            private Object startTime_ = "";
            private Object endTime_ = "";
            private int timezone_;
            private Object qualityList_ = "";
            private Object hrList_ = "";
            private int lightSleepTime_;
            private int deepSleepTime_;
            private int wakeupTime_;
            private int evalResult_;
            private boolean isDelete_;
            private long updateTime_;
            private long insertTime_;
            private int stars_;
            private long deviceTypeId_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SleepOuterClass.internal_static_models_Sleep_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SleepOuterClass.internal_static_models_Sleep_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Sleep.class,
                                Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                id_ = 0L;

                userId_ = 0L;

                deviceId_ = 0L;

                startTime_ = "";

                endTime_ = "";

                timezone_ = 0;

                qualityList_ = "";

                hrList_ = "";

                lightSleepTime_ = 0;

                deepSleepTime_ = 0;

                wakeupTime_ = 0;

                evalResult_ = 0;

                isDelete_ = false;

                updateTime_ = 0L;

                insertTime_ = 0L;

                stars_ = 0;

                deviceTypeId_ = 0L;

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return SleepOuterClass.internal_static_models_Sleep_descriptor;
            }

            public Sleep getDefaultInstanceForType() {
                return Sleep.getDefaultInstance();
            }

            public Sleep build() {
                Sleep result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            public Sleep buildPartial() {
                Sleep result =
                        new Sleep(this);
                result.id_ = id_;
                result.userId_ = userId_;
                result.deviceId_ = deviceId_;
                result.startTime_ = startTime_;
                result.endTime_ = endTime_;
                result.timezone_ = timezone_;
                result.qualityList_ = qualityList_;
                result.hrList_ = hrList_;
                result.lightSleepTime_ = lightSleepTime_;
                result.deepSleepTime_ = deepSleepTime_;
                result.wakeupTime_ = wakeupTime_;
                result.evalResult_ = evalResult_;
                result.isDelete_ = isDelete_;
                result.updateTime_ = updateTime_;
                result.insertTime_ = insertTime_;
                result.stars_ = stars_;
                result.deviceTypeId_ = deviceTypeId_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Sleep) {
                    return mergeFrom((Sleep) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Sleep other) {
                if (other == Sleep.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0L) {
                    setId(other.getId());
                }
                if (other.getUserId() != 0L) {
                    setUserId(other.getUserId());
                }
                if (other.getDeviceId() != 0L) {
                    setDeviceId(other.getDeviceId());
                }
                if (!other.getStartTime().isEmpty()) {
                    startTime_ = other.startTime_;
                    onChanged();
                }
                if (!other.getEndTime().isEmpty()) {
                    endTime_ = other.endTime_;
                    onChanged();
                }
                if (other.getTimezone() != 0) {
                    setTimezone(other.getTimezone());
                }
                if (!other.getQualityList().isEmpty()) {
                    qualityList_ = other.qualityList_;
                    onChanged();
                }
                if (!other.getHrList().isEmpty()) {
                    hrList_ = other.hrList_;
                    onChanged();
                }
                if (other.getLightSleepTime() != 0) {
                    setLightSleepTime(other.getLightSleepTime());
                }
                if (other.getDeepSleepTime() != 0) {
                    setDeepSleepTime(other.getDeepSleepTime());
                }
                if (other.getWakeupTime() != 0) {
                    setWakeupTime(other.getWakeupTime());
                }
                if (other.getEvalResult() != 0) {
                    setEvalResult(other.getEvalResult());
                }
                if (other.getIsDelete() != false) {
                    setIsDelete(other.getIsDelete());
                }
                if (other.getUpdateTime() != 0L) {
                    setUpdateTime(other.getUpdateTime());
                }
                if (other.getInsertTime() != 0L) {
                    setInsertTime(other.getInsertTime());
                }
                if (other.getStars() != 0) {
                    setStars(other.getStars());
                }
                if (other.getDeviceTypeId() != 0L) {
                    setDeviceTypeId(other.getDeviceTypeId());
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Sleep parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Sleep)
                            e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>uint64 id = 1;</code>
             */
            public long getId() {
                return id_;
            }

            /**
             * <code>uint64 id = 1;</code>
             */
            public Builder setId(long value) {

                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 id = 1;</code>
             */
            public Builder clearId() {

                id_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 user_id = 2;</code>
             */
            public long getUserId() {
                return userId_;
            }

            /**
             * <code>uint64 user_id = 2;</code>
             */
            public Builder setUserId(long value) {

                userId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 user_id = 2;</code>
             */
            public Builder clearUserId() {

                userId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 device_id = 3;</code>
             */
            public long getDeviceId() {
                return deviceId_;
            }

            /**
             * <code>uint64 device_id = 3;</code>
             */
            public Builder setDeviceId(long value) {

                deviceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 device_id = 3;</code>
             */
            public Builder clearDeviceId() {

                deviceId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>string start_time = 4;</code>
             */
            public String getStartTime() {
                Object ref = startTime_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    startTime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string start_time = 4;</code>
             */
            public ByteString
            getStartTimeBytes() {
                Object ref = startTime_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    startTime_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string start_time = 4;</code>
             */
            public Builder setStartTime(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                startTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string start_time = 4;</code>
             */
            public Builder setStartTimeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AbstractMessageLite.checkByteStringIsUtf8(value);

                startTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string start_time = 4;</code>
             */
            public Builder clearStartTime() {

                startTime_ = getDefaultInstance().getStartTime();
                onChanged();
                return this;
            }

            /**
             * <code>string end_time = 5;</code>
             */
            public String getEndTime() {
                Object ref = endTime_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    endTime_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string end_time = 5;</code>
             */
            public ByteString
            getEndTimeBytes() {
                Object ref = endTime_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    endTime_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string end_time = 5;</code>
             */
            public Builder setEndTime(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                endTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string end_time = 5;</code>
             */
            public Builder setEndTimeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AbstractMessageLite.checkByteStringIsUtf8(value);

                endTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string end_time = 5;</code>
             */
            public Builder clearEndTime() {

                endTime_ = getDefaultInstance().getEndTime();
                onChanged();
                return this;
            }

            /**
             * <code>int32 timezone = 6;</code>
             */
            public int getTimezone() {
                return timezone_;
            }

            /**
             * <code>int32 timezone = 6;</code>
             */
            public Builder setTimezone(int value) {

                timezone_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 timezone = 6;</code>
             */
            public Builder clearTimezone() {

                timezone_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string quality_list = 7;</code>
             */
            public String getQualityList() {
                Object ref = qualityList_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    qualityList_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string quality_list = 7;</code>
             */
            public ByteString
            getQualityListBytes() {
                Object ref = qualityList_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    qualityList_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string quality_list = 7;</code>
             */
            public Builder setQualityList(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                qualityList_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string quality_list = 7;</code>
             */
            public Builder setQualityListBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AbstractMessageLite.checkByteStringIsUtf8(value);

                qualityList_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string quality_list = 7;</code>
             */
            public Builder clearQualityList() {

                qualityList_ = getDefaultInstance().getQualityList();
                onChanged();
                return this;
            }

            /**
             * <code>string hr_list = 8;</code>
             */
            public String getHrList() {
                Object ref = hrList_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    hrList_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string hr_list = 8;</code>
             */
            public ByteString
            getHrListBytes() {
                Object ref = hrList_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    hrList_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string hr_list = 8;</code>
             */
            public Builder setHrList(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                hrList_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string hr_list = 8;</code>
             */
            public Builder setHrListBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                AbstractMessageLite.checkByteStringIsUtf8(value);

                hrList_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string hr_list = 8;</code>
             */
            public Builder clearHrList() {

                hrList_ = getDefaultInstance().getHrList();
                onChanged();
                return this;
            }

            /**
             * <code>uint32 light_sleep_time = 9;</code>
             */
            public int getLightSleepTime() {
                return lightSleepTime_;
            }

            /**
             * <code>uint32 light_sleep_time = 9;</code>
             */
            public Builder setLightSleepTime(int value) {

                lightSleepTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 light_sleep_time = 9;</code>
             */
            public Builder clearLightSleepTime() {

                lightSleepTime_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 deep_sleep_time = 10;</code>
             */
            public int getDeepSleepTime() {
                return deepSleepTime_;
            }

            /**
             * <code>uint32 deep_sleep_time = 10;</code>
             */
            public Builder setDeepSleepTime(int value) {

                deepSleepTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 deep_sleep_time = 10;</code>
             */
            public Builder clearDeepSleepTime() {

                deepSleepTime_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 wakeup_time = 11;</code>
             */
            public int getWakeupTime() {
                return wakeupTime_;
            }

            /**
             * <code>uint32 wakeup_time = 11;</code>
             */
            public Builder setWakeupTime(int value) {

                wakeupTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 wakeup_time = 11;</code>
             */
            public Builder clearWakeupTime() {

                wakeupTime_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 eval_result = 12;</code>
             */
            public int getEvalResult() {
                return evalResult_;
            }

            /**
             * <code>int32 eval_result = 12;</code>
             */
            public Builder setEvalResult(int value) {

                evalResult_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 eval_result = 12;</code>
             */
            public Builder clearEvalResult() {

                evalResult_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>bool is_delete = 13;</code>
             */
            public boolean getIsDelete() {
                return isDelete_;
            }

            /**
             * <code>bool is_delete = 13;</code>
             */
            public Builder setIsDelete(boolean value) {

                isDelete_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bool is_delete = 13;</code>
             */
            public Builder clearIsDelete() {

                isDelete_ = false;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 update_time = 14;</code>
             */
            public long getUpdateTime() {
                return updateTime_;
            }

            /**
             * <code>uint64 update_time = 14;</code>
             */
            public Builder setUpdateTime(long value) {

                updateTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 update_time = 14;</code>
             */
            public Builder clearUpdateTime() {

                updateTime_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 insert_time = 15;</code>
             */
            public long getInsertTime() {
                return insertTime_;
            }

            /**
             * <code>uint64 insert_time = 15;</code>
             */
            public Builder setInsertTime(long value) {

                insertTime_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 insert_time = 15;</code>
             */
            public Builder clearInsertTime() {

                insertTime_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 stars = 16;</code>
             */
            public int getStars() {
                return stars_;
            }

            /**
             * <code>uint32 stars = 16;</code>
             */
            public Builder setStars(int value) {

                stars_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint32 stars = 16;</code>
             */
            public Builder clearStars() {

                stars_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 device_type_id = 17;</code>
             */
            public long getDeviceTypeId() {
                return deviceTypeId_;
            }

            /**
             * <code>uint64 device_type_id = 17;</code>
             */
            public Builder setDeviceTypeId(long value) {

                deviceTypeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>uint64 device_type_id = 17;</code>
             */
            public Builder clearDeviceTypeId() {

                deviceTypeId_ = 0L;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }
}
