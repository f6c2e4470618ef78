package com.zalvelio.protocbuf.entity;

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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceUiSettings {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_EP_DeviceSportUIStyleConfig_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_DeviceSportUIStyleConfig_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_DeviceSportUIStylePage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_DeviceSportUIStylePage_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_DeviceSportUIStylePull_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_DeviceSportUIStylePull_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EP_DeviceSportUIStylePush_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_DeviceSportUIStylePush_fieldAccessorTable;

    public static final class DeviceSportUIStyleConfig extends GeneratedMessageV3 implements DeviceSportUIStyleConfigOrBuilder {
        public static final int SPORT_TYPE_FIELD_NUMBER = 3;
        public static final int STYLE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private int sportType_;
        private List<DeviceSportUIStylePage> style_;
        private static final DeviceSportUIStyleConfig DEFAULT_INSTANCE = new DeviceSportUIStyleConfig();
        private static final Parser<DeviceSportUIStyleConfig> PARSER = new AbstractParser<DeviceSportUIStyleConfig>() {
            @Override
            public DeviceSportUIStyleConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DeviceSportUIStyleConfig(input, extensionRegistry);
            }
        };

        private DeviceSportUIStyleConfig(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private DeviceSportUIStyleConfig() {
            this.memoizedIsInitialized = (byte) -1;
            this.sportType_ = 0;
            this.style_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private DeviceSportUIStyleConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        if ((mutable_bitField0_ & 2) != 2) {
                            this.style_ = new ArrayList<>();
                            mutable_bitField0_ |= 2;
                        }
                        this.style_.add(input.readMessage(DeviceSportUIStylePage.parser(), extensionRegistry));
                    } else if (tag == 24) {
                        this.sportType_ = input.readEnum();
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.style_ = Collections.unmodifiableList(this.style_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStyleConfig_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStyleConfig_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStyleConfig.class, Builder.class);
        }

        @Override
        public int getSportTypeValue() {
            return this.sportType_;
        }

        @Override
        public GpsTime.ST getSportType() {
            GpsTime.ST result = GpsTime.ST.valueOf(this.sportType_);
            return result == null ? GpsTime.ST.UNRECOGNIZED : result;
        }

        @Override
        public List<DeviceSportUIStylePage> getStyleList() {
            return this.style_;
        }

        @Override
        public List<? extends DeviceSportUIStylePageOrBuilder> getStyleOrBuilderList() {
            return this.style_;
        }

        @Override
        public int getStyleCount() {
            return this.style_.size();
        }

        @Override
        public DeviceSportUIStylePage getStyle(int index) {
            return this.style_.get(index);
        }

        @Override
        public DeviceSportUIStylePageOrBuilder getStyleOrBuilder(int index) {
            return this.style_.get(index);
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
            for (int i = 0; i < this.style_.size(); i++) {
                output.writeMessage(1, this.style_.get(i));
            }
            if (this.sportType_ != GpsTime.ST.Run.getNumber()) {
                output.writeEnum(3, this.sportType_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.style_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.style_.get(i));
            }
            if (this.sportType_ != GpsTime.ST.Run.getNumber()) {
                size2 += CodedOutputStream.computeEnumSize(3, this.sportType_);
            }
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceSportUIStyleConfig)) {
                return super.equals(obj);
            }
            DeviceSportUIStyleConfig other = (DeviceSportUIStyleConfig) obj;
            return this.sportType_ == other.sportType_ && getStyleList().equals(other.getStyleList());
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash == 0) {
                int hash2 = (779 + getDescriptor().hashCode()) * 37;
                int hash3 = hash2 + 3;
                int hash4 = (53 * hash3) + this.sportType_;
                if (getStyleCount() > 0) {
                    hash4 = (((hash4 * 37) + 1) * 53) + getStyleList().hashCode();
                }
                int hashCode = (29 * hash4) + this.unknownFields.hashCode();
                this.memoizedHashCode = hashCode;
                return hashCode;
            }
            return hash;
        }

        public static DeviceSportUIStyleConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStyleConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStyleConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStyleConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStyleConfig parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStyleConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStyleConfig parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DeviceSportUIStyleConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStyleConfig parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStyleConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DeviceSportUIStyleConfig prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DeviceSportUIStyleConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceSportUIStyleConfig> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceSportUIStyleConfig> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceSportUIStyleConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceSportUIStyleConfigOrBuilder {
            private int bitField0_;
            private int sportType_;
            private RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> styleBuilder_;
            private List<DeviceSportUIStylePage> style_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStyleConfig_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStyleConfig_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStyleConfig.class, Builder.class);
            }

            private Builder() {
                this.style_ = Collections.emptyList();
                this.sportType_ = 0;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.style_ = Collections.emptyList();
                this.sportType_ = 0;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DeviceSportUIStyleConfig.alwaysUseFieldBuilders) {
                    getStyleFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.sportType_ = 0;
                if (this.styleBuilder_ == null) {
                    this.style_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.styleBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStyleConfig_descriptor;
            }

            @Override
            public DeviceSportUIStyleConfig getDefaultInstanceForType() {
                return DeviceSportUIStyleConfig.getDefaultInstance();
            }

            @Override
            public DeviceSportUIStyleConfig build() {
                DeviceSportUIStyleConfig result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public DeviceSportUIStyleConfig buildPartial() {
                DeviceSportUIStyleConfig result = new DeviceSportUIStyleConfig(this);
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.style_ = Collections.unmodifiableList(this.style_);
                        this.bitField0_ &= -3;
                    }
                    result.style_ = this.style_;
                } else {
                    result.style_ = repeatedFieldBuilderV3.build();
                }
                result.sportType_ = this.sportType_;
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
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceSportUIStyleConfig) {
                    return mergeFrom((DeviceSportUIStyleConfig) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(DeviceSportUIStyleConfig other) {
                if (other == DeviceSportUIStyleConfig.getDefaultInstance()) {
                    return this;
                }
                if (other.sportType_ != 0) {
                    setSportTypeValue(other.getSportTypeValue());
                }
                if (this.styleBuilder_ == null) {
                    if (!other.style_.isEmpty()) {
                        if (this.style_.isEmpty()) {
                            this.style_ = other.style_;
                            this.bitField0_ &= -3;
                        } else {
                            ensureStyleIsMutable();
                            this.style_.addAll(other.style_);
                        }
                        onChanged();
                    }
                } else if (!other.style_.isEmpty()) {
                    if (this.styleBuilder_.isEmpty()) {
                        this.styleBuilder_.dispose();
                        this.styleBuilder_ = null;
                        this.style_ = other.style_;
                        this.bitField0_ &= -3;
                        this.styleBuilder_ = DeviceSportUIStyleConfig.alwaysUseFieldBuilders ? getStyleFieldBuilder() : null;
                    } else {
                        this.styleBuilder_.addAllMessages(other.style_);
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DeviceSportUIStyleConfig parsedMessage = null;
                try {
                    try {
                        parsedMessage = DeviceSportUIStyleConfig.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DeviceSportUIStyleConfig) e.getUnfinishedMessage();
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
            public int getSportTypeValue() {
                return this.sportType_;
            }

            public Builder setSportTypeValue(int value) {
                this.sportType_ = value;
                onChanged();
                return this;
            }

            @Override
            public GpsTime.ST getSportType() {
                GpsTime.ST result = GpsTime.ST.valueOf(this.sportType_);
                return result == null ? GpsTime.ST.UNRECOGNIZED : result;
            }

            public Builder setSportType(GpsTime.ST value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.sportType_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearSportType() {
                this.sportType_ = 0;
                onChanged();
                return this;
            }

            private void ensureStyleIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.style_ = new ArrayList<>(this.style_);
                    this.bitField0_ |= 2;
                }
            }

            @Override
            public List<DeviceSportUIStylePage> getStyleList() {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.style_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public int getStyleCount() {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.style_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public DeviceSportUIStylePage getStyle(int index) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.style_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setStyle(int index, DeviceSportUIStylePage value) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStyleIsMutable();
                    this.style_.set(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setStyle(int index, DeviceSportUIStylePage.Builder builderForValue) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureStyleIsMutable();
                    this.style_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addStyle(DeviceSportUIStylePage value) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStyleIsMutable();
                    this.style_.add(value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addStyle(int index, DeviceSportUIStylePage value) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStyleIsMutable();
                    this.style_.add(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addStyle(DeviceSportUIStylePage.Builder builderForValue) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureStyleIsMutable();
                    this.style_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addStyle(int index, DeviceSportUIStylePage.Builder builderForValue) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureStyleIsMutable();
                    this.style_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllStyle(Iterable<? extends DeviceSportUIStylePage> values) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureStyleIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.style_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearStyle() {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.style_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeStyle(int index) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureStyleIsMutable();
                    this.style_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public DeviceSportUIStylePage.Builder getStyleBuilder(int index) {
                return getStyleFieldBuilder().getBuilder(index);
            }

            @Override
            public DeviceSportUIStylePageOrBuilder getStyleOrBuilder(int index) {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.style_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends DeviceSportUIStylePageOrBuilder> getStyleOrBuilderList() {
                RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> repeatedFieldBuilderV3 = this.styleBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.style_);
            }

            public DeviceSportUIStylePage.Builder addStyleBuilder() {
                return getStyleFieldBuilder().addBuilder(DeviceSportUIStylePage.getDefaultInstance());
            }

            public DeviceSportUIStylePage.Builder addStyleBuilder(int index) {
                return getStyleFieldBuilder().addBuilder(index, DeviceSportUIStylePage.getDefaultInstance());
            }

            public List<DeviceSportUIStylePage.Builder> getStyleBuilderList() {
                return getStyleFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DeviceSportUIStylePage, DeviceSportUIStylePage.Builder, DeviceSportUIStylePageOrBuilder> getStyleFieldBuilder() {
                if (this.styleBuilder_ == null) {
                    this.styleBuilder_ = new RepeatedFieldBuilderV3<>(this.style_, (this.bitField0_ & 2) == 2, getParentForChildren(), isClean());
                    this.style_ = null;
                }
                return this.styleBuilder_;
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

    public interface DeviceSportUIStyleConfigOrBuilder extends MessageOrBuilder {
        int getSportTypeValue();

        GpsTime.ST getSportType();

        DeviceSportUIStylePage getStyle(int i);

        int getStyleCount();

        List<DeviceSportUIStylePage> getStyleList();

        DeviceSportUIStylePageOrBuilder getStyleOrBuilder(int i);

        List<? extends DeviceSportUIStylePageOrBuilder> getStyleOrBuilderList();
    }

    private DeviceUiSettings() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public interface DeviceSportUIStylePageOrBuilder extends MessageOrBuilder {
        int getStyleValue();

        DeviceDialStyle getStyle();

        List<Integer> getTypesValueList();

        int getTypesCount();

        int getTypesValue(int i);

        List<DeviceSportDataType> getTypesList();

        DeviceSportDataType getTypes(int i);
    }

    public static final class DeviceSportUIStylePull extends GeneratedMessageV3 implements DeviceSportUIStylePullOrBuilder {
        public static final int IS_SUC_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        private boolean isSuc_;
        private static final DeviceSportUIStylePull DEFAULT_INSTANCE = new DeviceSportUIStylePull();
        private static final Parser<DeviceSportUIStylePull> PARSER = new AbstractParser<DeviceSportUIStylePull>() {
            @Override
            public DeviceSportUIStylePull parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DeviceSportUIStylePull(input, extensionRegistry);
            }
        };

        private DeviceSportUIStylePull(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private DeviceSportUIStylePull() {
            this.memoizedIsInitialized = (byte) -1;
            this.isSuc_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private DeviceSportUIStylePull(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 8) {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                        } else {
                            this.isSuc_ = input.readBool();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePull_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePull_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStylePull.class, Builder.class);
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
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceSportUIStylePull)) {
                return super.equals(obj);
            }
            DeviceSportUIStylePull other = (DeviceSportUIStylePull) obj;
            return getIsSuc() == other.getIsSuc();
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash == 0) {
                int hash2 = (779 + getDescriptor().hashCode()) * 37;
                int hash3 = hash2 + 1;
                int hash4 = (53 * hash3) + Internal.hashBoolean(getIsSuc());
                int hashCode = (29 * hash4) + this.unknownFields.hashCode();
                this.memoizedHashCode = hashCode;
                return hashCode;
            }
            return hash;
        }

        public static DeviceSportUIStylePull parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStylePull parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStylePull parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStylePull parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStylePull parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePull parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStylePull parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePull parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStylePull parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePull parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DeviceSportUIStylePull prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DeviceSportUIStylePull getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceSportUIStylePull> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceSportUIStylePull> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceSportUIStylePull getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceSportUIStylePullOrBuilder {
            private boolean isSuc_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePull_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePull_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStylePull.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DeviceSportUIStylePull.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.isSuc_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePull_descriptor;
            }

            @Override
            public DeviceSportUIStylePull getDefaultInstanceForType() {
                return DeviceSportUIStylePull.getDefaultInstance();
            }

            @Override
            public DeviceSportUIStylePull build() {
                DeviceSportUIStylePull result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public DeviceSportUIStylePull buildPartial() {
                DeviceSportUIStylePull result = new DeviceSportUIStylePull(this);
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
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceSportUIStylePull) {
                    return mergeFrom((DeviceSportUIStylePull) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(DeviceSportUIStylePull other) {
                if (other == DeviceSportUIStylePull.getDefaultInstance()) {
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
                DeviceSportUIStylePull parsedMessage = null;
                try {
                    try {
                        parsedMessage = DeviceSportUIStylePull.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DeviceSportUIStylePull) e.getUnfinishedMessage();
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

    public interface DeviceSportUIStylePullOrBuilder extends MessageOrBuilder {
        boolean getIsSuc();
    }

    public static final class DeviceSportUIStylePush extends GeneratedMessageV3 implements DeviceSportUIStylePushOrBuilder {
        public static final int CONFIG_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private List<DeviceSportUIStyleConfig> config_;
        private byte memoizedIsInitialized;
        private static final DeviceSportUIStylePush DEFAULT_INSTANCE = new DeviceSportUIStylePush();
        private static final Parser<DeviceSportUIStylePush> PARSER = new AbstractParser<DeviceSportUIStylePush>() {
            @Override
            public DeviceSportUIStylePush parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DeviceSportUIStylePush(input, extensionRegistry);
            }
        };

        private DeviceSportUIStylePush(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private DeviceSportUIStylePush() {
            this.memoizedIsInitialized = (byte) -1;
            this.config_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private DeviceSportUIStylePush(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        if ((mutable_bitField0_ & 1) != 1) {
                            this.config_ = new ArrayList<>();
                            mutable_bitField0_ |= 1;
                        }
                        this.config_.add(input.readMessage(DeviceSportUIStyleConfig.parser(), extensionRegistry));
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.config_ = Collections.unmodifiableList(this.config_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePush_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePush_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStylePush.class, Builder.class);
        }

        @Override
        public List<DeviceSportUIStyleConfig> getConfigList() {
            return this.config_;
        }

        @Override
        public List<? extends DeviceSportUIStyleConfigOrBuilder> getConfigOrBuilderList() {
            return this.config_;
        }

        @Override
        public int getConfigCount() {
            return this.config_.size();
        }

        @Override
        public DeviceSportUIStyleConfig getConfig(int index) {
            return this.config_.get(index);
        }

        @Override
        public DeviceSportUIStyleConfigOrBuilder getConfigOrBuilder(int index) {
            return this.config_.get(index);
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
            for (int i = 0; i < this.config_.size(); i++) {
                output.writeMessage(1, this.config_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.config_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.config_.get(i));
            }
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceSportUIStylePush)) {
                return super.equals(obj);
            }
            DeviceSportUIStylePush other = (DeviceSportUIStylePush) obj;
            return getConfigList().equals(other.getConfigList());
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash == 0) {
                int hash2 = 779 + getDescriptor().hashCode();
                if (getConfigCount() > 0) {
                    hash2 = (((hash2 * 37) + 1) * 53) + getConfigList().hashCode();
                }
                int hashCode = (29 * hash2) + this.unknownFields.hashCode();
                this.memoizedHashCode = hashCode;
                return hashCode;
            }
            return hash;
        }

        public static DeviceSportUIStylePush parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStylePush parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStylePush parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStylePush parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStylePush parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePush parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStylePush parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePush parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStylePush parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePush parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DeviceSportUIStylePush prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DeviceSportUIStylePush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceSportUIStylePush> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceSportUIStylePush> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceSportUIStylePush getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceSportUIStylePushOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> configBuilder_;
            private List<DeviceSportUIStyleConfig> config_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePush_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePush_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStylePush.class, Builder.class);
            }

            private Builder() {
                this.config_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.config_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DeviceSportUIStylePush.alwaysUseFieldBuilders) {
                    getConfigFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.configBuilder_ == null) {
                    this.config_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.configBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePush_descriptor;
            }

            @Override
            public DeviceSportUIStylePush getDefaultInstanceForType() {
                return DeviceSportUIStylePush.getDefaultInstance();
            }

            @Override
            public DeviceSportUIStylePush build() {
                DeviceSportUIStylePush result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public DeviceSportUIStylePush buildPartial() {
                DeviceSportUIStylePush result = new DeviceSportUIStylePush(this);
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 1) == 1) {
                        this.config_ = Collections.unmodifiableList(this.config_);
                        this.bitField0_ &= -2;
                    }
                    result.config_ = this.config_;
                } else {
                    result.config_ = repeatedFieldBuilderV3.build();
                }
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
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceSportUIStylePush) {
                    return mergeFrom((DeviceSportUIStylePush) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(DeviceSportUIStylePush other) {
                if (other == DeviceSportUIStylePush.getDefaultInstance()) {
                    return this;
                }
                if (this.configBuilder_ == null) {
                    if (!other.config_.isEmpty()) {
                        if (this.config_.isEmpty()) {
                            this.config_ = other.config_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureConfigIsMutable();
                            this.config_.addAll(other.config_);
                        }
                        onChanged();
                    }
                } else if (!other.config_.isEmpty()) {
                    if (this.configBuilder_.isEmpty()) {
                        this.configBuilder_.dispose();
                        this.configBuilder_ = null;
                        this.config_ = other.config_;
                        this.bitField0_ &= -2;
                        this.configBuilder_ = DeviceSportUIStylePush.alwaysUseFieldBuilders ? getConfigFieldBuilder() : null;
                    } else {
                        this.configBuilder_.addAllMessages(other.config_);
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DeviceSportUIStylePush parsedMessage = null;
                try {
                    try {
                        parsedMessage = DeviceSportUIStylePush.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DeviceSportUIStylePush) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureConfigIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.config_ = new ArrayList<>(this.config_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<DeviceSportUIStyleConfig> getConfigList() {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.config_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public int getConfigCount() {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.config_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public DeviceSportUIStyleConfig getConfig(int index) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.config_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setConfig(int index, DeviceSportUIStyleConfig value) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureConfigIsMutable();
                    this.config_.set(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setConfig(int index, DeviceSportUIStyleConfig.Builder builderForValue) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureConfigIsMutable();
                    this.config_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addConfig(DeviceSportUIStyleConfig value) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureConfigIsMutable();
                    this.config_.add(value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addConfig(int index, DeviceSportUIStyleConfig value) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureConfigIsMutable();
                    this.config_.add(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addConfig(DeviceSportUIStyleConfig.Builder builderForValue) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureConfigIsMutable();
                    this.config_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addConfig(int index, DeviceSportUIStyleConfig.Builder builderForValue) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureConfigIsMutable();
                    this.config_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllConfig(Iterable<? extends DeviceSportUIStyleConfig> values) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureConfigIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.config_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearConfig() {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.config_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeConfig(int index) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureConfigIsMutable();
                    this.config_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public DeviceSportUIStyleConfig.Builder getConfigBuilder(int index) {
                return getConfigFieldBuilder().getBuilder(index);
            }

            @Override
            public DeviceSportUIStyleConfigOrBuilder getConfigOrBuilder(int index) {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.config_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends DeviceSportUIStyleConfigOrBuilder> getConfigOrBuilderList() {
                RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> repeatedFieldBuilderV3 = this.configBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.config_);
            }

            public DeviceSportUIStyleConfig.Builder addConfigBuilder() {
                return getConfigFieldBuilder().addBuilder(DeviceSportUIStyleConfig.getDefaultInstance());
            }

            public DeviceSportUIStyleConfig.Builder addConfigBuilder(int index) {
                return getConfigFieldBuilder().addBuilder(index, DeviceSportUIStyleConfig.getDefaultInstance());
            }

            public List<DeviceSportUIStyleConfig.Builder> getConfigBuilderList() {
                return getConfigFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DeviceSportUIStyleConfig, DeviceSportUIStyleConfig.Builder, DeviceSportUIStyleConfigOrBuilder> getConfigFieldBuilder() {
                if (this.configBuilder_ == null) {
                    this.configBuilder_ = new RepeatedFieldBuilderV3<>(this.config_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                    this.config_ = null;
                }
                return this.configBuilder_;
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

    public interface DeviceSportUIStylePushOrBuilder extends MessageOrBuilder {
        DeviceSportUIStyleConfig getConfig(int i);

        int getConfigCount();

        List<DeviceSportUIStyleConfig> getConfigList();

        DeviceSportUIStyleConfigOrBuilder getConfigOrBuilder(int i);

        List<? extends DeviceSportUIStyleConfigOrBuilder> getConfigOrBuilderList();
    }

    public enum DeviceDialStyle implements ProtocolMessageEnum {
        Style_Single(0),
        Style_Double_Horizontal(1),
        Style_Double_Vertical(2),
        Style_Three_Vertical(3),
        Style_Three_Triangle(4),
        Style_Three_Triangle_Invert(5),
        Style_Four_Cross(6),
        Style_Four_IShape(7),
        Style_Four_Vertical(8),
        Style_Time(9),
        Style_Partner(10),
        Style_Hr_Chart(11),
        Style_Hr_Value(12),
        Style_Compass_Alt_Value(13),
        Style_Breathing_Value(14),
        UNRECOGNIZED(-1);
        
        public static final int Style_Breathing_Value_VALUE = 14;
        public static final int Style_Compass_Alt_Value_VALUE = 13;
        public static final int Style_Double_Horizontal_VALUE = 1;
        public static final int Style_Double_Vertical_VALUE = 2;
        public static final int Style_Four_Cross_VALUE = 6;
        public static final int Style_Four_IShape_VALUE = 7;
        public static final int Style_Four_Vertical_VALUE = 8;
        public static final int Style_Hr_Chart_VALUE = 11;
        public static final int Style_Hr_Value_VALUE = 12;
        public static final int Style_Partner_VALUE = 10;
        public static final int Style_Single_VALUE = 0;
        public static final int Style_Three_Triangle_Invert_VALUE = 5;
        public static final int Style_Three_Triangle_VALUE = 4;
        public static final int Style_Three_Vertical_VALUE = 3;
        public static final int Style_Time_VALUE = 9;
        private final int value;
        private static final Internal.EnumLiteMap<DeviceDialStyle> internalValueMap = new Internal.EnumLiteMap<DeviceDialStyle>() {
            @Override
            public DeviceDialStyle findValueByNumber(int number) {
                return DeviceDialStyle.forNumber(number);
            }
        };
        private static final DeviceDialStyle[] VALUES = values();

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return this.value;
        }

        @Deprecated
        public static DeviceDialStyle valueOf(int value) {
            return forNumber(value);
        }

        public static DeviceDialStyle forNumber(int value) {
            switch (value) {
                case 0:
                    return Style_Single;
                case 1:
                    return Style_Double_Horizontal;
                case 2:
                    return Style_Double_Vertical;
                case 3:
                    return Style_Three_Vertical;
                case 4:
                    return Style_Three_Triangle;
                case 5:
                    return Style_Three_Triangle_Invert;
                case 6:
                    return Style_Four_Cross;
                case 7:
                    return Style_Four_IShape;
                case 8:
                    return Style_Four_Vertical;
                case 9:
                    return Style_Time;
                case 10:
                    return Style_Partner;
                case 11:
                    return Style_Hr_Chart;
                case 12:
                    return Style_Hr_Value;
                case 13:
                    return Style_Compass_Alt_Value;
                case 14:
                    return Style_Breathing_Value;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DeviceDialStyle> internalGetValueMap() {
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
            return DeviceUiSettings.getDescriptor().getEnumTypes().get(0);
        }

        public static DeviceDialStyle valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        DeviceDialStyle(int value) {
            this.value = value;
        }
    }

    public enum DeviceSportDataType implements ProtocolMessageEnum {
        Type_Time(0),
        Type_Time_Lap(1),
        Type_Distance(2),
        Type_Distance_Lap(3),
        Type_Pace(4),
        Type_Pace_Avg(5),
        Type_Pace_Avg_Lap(6),
        Type_Pace_Fast(7),
        Type_Pace_Slow(8),
        Type_Speed(9),
        Type_Speed_Avg(10),
        Type_Speed_Avg_Lap(11),
        Type_Speed_Fast(12),
        Type_Speed_Slow(13),
        Type_DPS_Avg(14),
        Type_Hr(15),
        Type_Hr_Avg(16),
        Type_Hr_Avg_Lap(17),
        Type_Hr_Max(18),
        Type_Hr_Min(19),
        Type_Step(20),
        Type_Step_Lap(21),
        Type_Step_Freq(22),
        Type_Step_Freq_Avg(23),
        Type_Step_Freq_Avg_Lap(24),
        Type_Kcal(25),
        Type_Lap(26),
        Type_Avg_Swolf(27),
        Type_Stroke_Num(28),
        Type_Stroke_Freq(29),
        Type_Avg_Stroke_Freq(30),
        Type_Max_Stroke_Freq(31),
        Type_Min_Stroke_Freq(32),
        Type_Trip(33),
        Type_DPS(34),
        Type_Temperature(35),
        Type_Compass(36),
        Type_Cadence(37),
        Type_Cadence_Avg(38),
        Type_Cadence_Avg_Lap(39),
        Type_Total_Work(40),
        Type_Total_Work_Lap(41),
        Type_Power(42),
        Type_Power_Max(43),
        Type_Power_Avg(44),
        Type_Power_Lap_Avg(45),
        Type_Loc(46),
        Type_Distance_3D(47),
        Type_Distance_3D_Lap(48),
        Type_Pace_3D(49),
        Type_Pace_3D_Avg(50),
        Type_Pace_3D_Avg_Lap(51),
        Type_Pace_3D_Fast(52),
        Type_Pace_3D_Slow(53),
        Type_Speed_3D(54),
        Type_Speed_3D_Avg(55),
        Type_Speed_3D_Avg_Lap(56),
        Type_Speed_3D_Fast(57),
        Type_Speed_3D_Slow(58),
        Type_Speed_Vertical(59),
        Type_Speed_Vertical_Avg(60),
        Type_Altitude_Ascent_Max(61),
        Type_Altitude_Descent_Max(62),
        Type_Altitude_Max(63),
        Type_Altitude_Min(64),
        Type_Altitude_Ascent_Total(65),
        Type_Altitude_Descent_Total(66),
        Type_Altitude(67),
        Type_Barometric(68),
        Type_Glide_Ratio(69),
        Type_Glide_Ratio_Avg(70),
        Type_Battery(71),
        Type_Sets(72),
        Type_Reps(73),
        UNRECOGNIZED(-1);
        
        public static final int Type_Altitude_Ascent_Max_VALUE = 61;
        public static final int Type_Altitude_Ascent_Total_VALUE = 65;
        public static final int Type_Altitude_Descent_Max_VALUE = 62;
        public static final int Type_Altitude_Descent_Total_VALUE = 66;
        public static final int Type_Altitude_Max_VALUE = 63;
        public static final int Type_Altitude_Min_VALUE = 64;
        public static final int Type_Altitude_VALUE = 67;
        public static final int Type_Avg_Stroke_Freq_VALUE = 30;
        public static final int Type_Avg_Swolf_VALUE = 27;
        public static final int Type_Barometric_VALUE = 68;
        public static final int Type_Battery_VALUE = 71;
        public static final int Type_Cadence_Avg_Lap_VALUE = 39;
        public static final int Type_Cadence_Avg_VALUE = 38;
        public static final int Type_Cadence_VALUE = 37;
        public static final int Type_Compass_VALUE = 36;
        public static final int Type_DPS_Avg_VALUE = 14;
        public static final int Type_DPS_VALUE = 34;
        public static final int Type_Distance_3D_Lap_VALUE = 48;
        public static final int Type_Distance_3D_VALUE = 47;
        public static final int Type_Distance_Lap_VALUE = 3;
        public static final int Type_Distance_VALUE = 2;
        public static final int Type_Glide_Ratio_Avg_VALUE = 70;
        public static final int Type_Glide_Ratio_VALUE = 69;
        public static final int Type_Hr_Avg_Lap_VALUE = 17;
        public static final int Type_Hr_Avg_VALUE = 16;
        public static final int Type_Hr_Max_VALUE = 18;
        public static final int Type_Hr_Min_VALUE = 19;
        public static final int Type_Hr_VALUE = 15;
        public static final int Type_Kcal_VALUE = 25;
        public static final int Type_Lap_VALUE = 26;
        public static final int Type_Loc_VALUE = 46;
        public static final int Type_Max_Stroke_Freq_VALUE = 31;
        public static final int Type_Min_Stroke_Freq_VALUE = 32;
        public static final int Type_Pace_3D_Avg_Lap_VALUE = 51;
        public static final int Type_Pace_3D_Avg_VALUE = 50;
        public static final int Type_Pace_3D_Fast_VALUE = 52;
        public static final int Type_Pace_3D_Slow_VALUE = 53;
        public static final int Type_Pace_3D_VALUE = 49;
        public static final int Type_Pace_Avg_Lap_VALUE = 6;
        public static final int Type_Pace_Avg_VALUE = 5;
        public static final int Type_Pace_Fast_VALUE = 7;
        public static final int Type_Pace_Slow_VALUE = 8;
        public static final int Type_Pace_VALUE = 4;
        public static final int Type_Power_Avg_VALUE = 44;
        public static final int Type_Power_Lap_Avg_VALUE = 45;
        public static final int Type_Power_Max_VALUE = 43;
        public static final int Type_Power_VALUE = 42;
        public static final int Type_Reps_VALUE = 73;
        public static final int Type_Sets_VALUE = 72;
        public static final int Type_Speed_3D_Avg_Lap_VALUE = 56;
        public static final int Type_Speed_3D_Avg_VALUE = 55;
        public static final int Type_Speed_3D_Fast_VALUE = 57;
        public static final int Type_Speed_3D_Slow_VALUE = 58;
        public static final int Type_Speed_3D_VALUE = 54;
        public static final int Type_Speed_Avg_Lap_VALUE = 11;
        public static final int Type_Speed_Avg_VALUE = 10;
        public static final int Type_Speed_Fast_VALUE = 12;
        public static final int Type_Speed_Slow_VALUE = 13;
        public static final int Type_Speed_VALUE = 9;
        public static final int Type_Speed_Vertical_Avg_VALUE = 60;
        public static final int Type_Speed_Vertical_VALUE = 59;
        public static final int Type_Step_Freq_Avg_Lap_VALUE = 24;
        public static final int Type_Step_Freq_Avg_VALUE = 23;
        public static final int Type_Step_Freq_VALUE = 22;
        public static final int Type_Step_Lap_VALUE = 21;
        public static final int Type_Step_VALUE = 20;
        public static final int Type_Stroke_Freq_VALUE = 29;
        public static final int Type_Stroke_Num_VALUE = 28;
        public static final int Type_Temperature_VALUE = 35;
        public static final int Type_Time_Lap_VALUE = 1;
        public static final int Type_Time_VALUE = 0;
        public static final int Type_Total_Work_Lap_VALUE = 41;
        public static final int Type_Total_Work_VALUE = 40;
        public static final int Type_Trip_VALUE = 33;
        private final int value;
        private static final Internal.EnumLiteMap<DeviceSportDataType> internalValueMap = new Internal.EnumLiteMap<DeviceSportDataType>() {
            @Override
            public DeviceSportDataType findValueByNumber(int number) {
                return DeviceSportDataType.forNumber(number);
            }
        };
        private static final DeviceSportDataType[] VALUES = values();

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return this.value;
        }

        @Deprecated
        public static DeviceSportDataType valueOf(int value) {
            return forNumber(value);
        }

        public static DeviceSportDataType forNumber(int value) {
            switch (value) {
                case 0:
                    return Type_Time;
                case 1:
                    return Type_Time_Lap;
                case 2:
                    return Type_Distance;
                case 3:
                    return Type_Distance_Lap;
                case 4:
                    return Type_Pace;
                case 5:
                    return Type_Pace_Avg;
                case 6:
                    return Type_Pace_Avg_Lap;
                case 7:
                    return Type_Pace_Fast;
                case 8:
                    return Type_Pace_Slow;
                case 9:
                    return Type_Speed;
                case 10:
                    return Type_Speed_Avg;
                case 11:
                    return Type_Speed_Avg_Lap;
                case 12:
                    return Type_Speed_Fast;
                case 13:
                    return Type_Speed_Slow;
                case 14:
                    return Type_DPS_Avg;
                case 15:
                    return Type_Hr;
                case 16:
                    return Type_Hr_Avg;
                case 17:
                    return Type_Hr_Avg_Lap;
                case 18:
                    return Type_Hr_Max;
                case 19:
                    return Type_Hr_Min;
                case 20:
                    return Type_Step;
                case 21:
                    return Type_Step_Lap;
                case 22:
                    return Type_Step_Freq;
                case 23:
                    return Type_Step_Freq_Avg;
                case 24:
                    return Type_Step_Freq_Avg_Lap;
                case 25:
                    return Type_Kcal;
                case 26:
                    return Type_Lap;
                case 27:
                    return Type_Avg_Swolf;
                case 28:
                    return Type_Stroke_Num;
                case 29:
                    return Type_Stroke_Freq;
                case 30:
                    return Type_Avg_Stroke_Freq;
                case 31:
                    return Type_Max_Stroke_Freq;
                case 32:
                    return Type_Min_Stroke_Freq;
                case 33:
                    return Type_Trip;
                case 34:
                    return Type_DPS;
                case 35:
                    return Type_Temperature;
                case 36:
                    return Type_Compass;
                case 37:
                    return Type_Cadence;
                case 38:
                    return Type_Cadence_Avg;
                case 39:
                    return Type_Cadence_Avg_Lap;
                case 40:
                    return Type_Total_Work;
                case 41:
                    return Type_Total_Work_Lap;
                case 42:
                    return Type_Power;
                case 43:
                    return Type_Power_Max;
                case 44:
                    return Type_Power_Avg;
                case 45:
                    return Type_Power_Lap_Avg;
                case 46:
                    return Type_Loc;
                case 47:
                    return Type_Distance_3D;
                case 48:
                    return Type_Distance_3D_Lap;
                case 49:
                    return Type_Pace_3D;
                case 50:
                    return Type_Pace_3D_Avg;
                case 51:
                    return Type_Pace_3D_Avg_Lap;
                case 52:
                    return Type_Pace_3D_Fast;
                case 53:
                    return Type_Pace_3D_Slow;
                case 54:
                    return Type_Speed_3D;
                case 55:
                    return Type_Speed_3D_Avg;
                case 56:
                    return Type_Speed_3D_Avg_Lap;
                case 57:
                    return Type_Speed_3D_Fast;
                case 58:
                    return Type_Speed_3D_Slow;
                case 59:
                    return Type_Speed_Vertical;
                case 60:
                    return Type_Speed_Vertical_Avg;
                case 61:
                    return Type_Altitude_Ascent_Max;
                case 62:
                    return Type_Altitude_Descent_Max;
                case 63:
                    return Type_Altitude_Max;
                case 64:
                    return Type_Altitude_Min;
                case 65:
                    return Type_Altitude_Ascent_Total;
                case 66:
                    return Type_Altitude_Descent_Total;
                case 67:
                    return Type_Altitude;
                case 68:
                    return Type_Barometric;
                case 69:
                    return Type_Glide_Ratio;
                case 70:
                    return Type_Glide_Ratio_Avg;
                case 71:
                    return Type_Battery;
                case 72:
                    return Type_Sets;
                case 73:
                    return Type_Reps;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DeviceSportDataType> internalGetValueMap() {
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
            return DeviceUiSettings.getDescriptor().getEnumTypes().get(1);
        }

        public static DeviceSportDataType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        DeviceSportDataType(int value) {
            this.value = value;
        }
    }

    public static final class DeviceSportUIStylePage extends GeneratedMessageV3 implements DeviceSportUIStylePageOrBuilder {
        public static final int STYLE_FIELD_NUMBER = 1;
        public static final int TYPES_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private static final Internal.ListAdapter.Converter<Integer, DeviceSportDataType> types_converter_ = new Internal.ListAdapter.Converter<Integer, DeviceSportDataType>() {
            @Override
            public DeviceSportDataType convert(Integer from) {
                DeviceSportDataType result = DeviceSportDataType.valueOf(from.intValue());
                return result == null ? DeviceSportDataType.UNRECOGNIZED : result;
            }
        };
        private int bitField0_;
        private byte memoizedIsInitialized;
        private int style_;
        private List<Integer> types_;
        private int typesMemoizedSerializedSize;
        private static final DeviceSportUIStylePage DEFAULT_INSTANCE = new DeviceSportUIStylePage();
        private static final Parser<DeviceSportUIStylePage> PARSER = new AbstractParser<DeviceSportUIStylePage>() {
            @Override
            public DeviceSportUIStylePage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DeviceSportUIStylePage(input, extensionRegistry);
            }
        };

        private DeviceSportUIStylePage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private DeviceSportUIStylePage() {
            this.memoizedIsInitialized = (byte) -1;
            this.style_ = 0;
            this.types_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private DeviceSportUIStylePage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.style_ = input.readEnum();
                    } else if (tag == 16) {
                        int rawValue2 = input.readEnum();
                        if ((mutable_bitField0_ & 2) != 2) {
                            this.types_ = new ArrayList<>();
                            mutable_bitField0_ |= 2;
                        }
                        this.types_.add(Integer.valueOf(rawValue2));
                    } else if (tag == 18) {
                        // packed encoding of the repeated enum
                        int length = input.readRawVarint32();
                        int oldLimit = input.pushLimit(length);
                        while (input.getBytesUntilLimit() > 0) {
                            int rawValue = input.readEnum();
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.types_ = new ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }
                            this.types_.add(Integer.valueOf(rawValue));
                        }
                        input.popLimit(oldLimit);
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.types_ = Collections.unmodifiableList(this.types_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePage_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePage_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStylePage.class, Builder.class);
        }

        @Override
        public int getStyleValue() {
            return this.style_;
        }

        @Override
        public DeviceDialStyle getStyle() {
            DeviceDialStyle result = DeviceDialStyle.valueOf(this.style_);
            return result == null ? DeviceDialStyle.UNRECOGNIZED : result;
        }

        @Override
        public List<Integer> getTypesValueList() {
            return this.types_;
        }

        @Override
        public int getTypesCount() {
            return this.types_.size();
        }

        @Override
        public int getTypesValue(int index) {
            return this.types_.get(index).intValue();
        }

        @Override
        public List<DeviceSportDataType> getTypesList() {
            return new Internal.ListAdapter<>(this.types_, types_converter_);
        }

        @Override
        public DeviceSportDataType getTypes(int index) {
            return types_converter_.convert(this.types_.get(index));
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
            if (this.style_ != DeviceDialStyle.Style_Single.getNumber()) {
                output.writeEnum(1, this.style_);
            }
            if (getTypesList().size() > 0) {
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(this.typesMemoizedSerializedSize);
            }
            for (int i = 0; i < this.types_.size(); i++) {
                output.writeEnumNoTag(this.types_.get(i).intValue());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.style_ != DeviceDialStyle.Style_Single.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.style_);
            }
            int dataSize = 0;
            for (int i = 0; i < this.types_.size(); i++) {
                dataSize += CodedOutputStream.computeEnumSizeNoTag(this.types_.get(i).intValue());
            }
            int size3 = size2 + dataSize;
            if (!getTypesList().isEmpty()) {
                size3 += 1;
                size3 += CodedOutputStream.computeUInt32SizeNoTag(dataSize);
            }
            this.typesMemoizedSerializedSize = dataSize;
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceSportUIStylePage)) {
                return super.equals(obj);
            }
            DeviceSportUIStylePage other = (DeviceSportUIStylePage) obj;
            return this.style_ == other.style_ && this.types_.equals(other.types_);
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash == 0) {
                int hash2 = (779 + getDescriptor().hashCode()) * 37;
                int hash3 = hash2 + 1;
                int hash4 = (53 * hash3) + this.style_;
                if (getTypesCount() > 0) {
                    hash4 = (((hash4 * 37) + 2) * 53) + this.types_.hashCode();
                }
                int hashCode = (29 * hash4) + this.unknownFields.hashCode();
                this.memoizedHashCode = hashCode;
                return hashCode;
            }
            return hash;
        }

        public static DeviceSportUIStylePage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStylePage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStylePage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceSportUIStylePage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeviceSportUIStylePage parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStylePage parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceSportUIStylePage parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceSportUIStylePage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DeviceSportUIStylePage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DeviceSportUIStylePage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceSportUIStylePage> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceSportUIStylePage> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceSportUIStylePage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceSportUIStylePageOrBuilder {
            private int bitField0_;
            private int style_;
            private List<Integer> types_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePage_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePage_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceSportUIStylePage.class, Builder.class);
            }

            private Builder() {
                this.style_ = 0;
                this.types_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.style_ = 0;
                this.types_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DeviceSportUIStylePage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.style_ = 0;
                this.types_ = Collections.emptyList();
                this.bitField0_ &= -3;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DeviceUiSettings.internal_static_EP_DeviceSportUIStylePage_descriptor;
            }

            @Override
            public DeviceSportUIStylePage getDefaultInstanceForType() {
                return DeviceSportUIStylePage.getDefaultInstance();
            }

            @Override
            public DeviceSportUIStylePage build() {
                DeviceSportUIStylePage result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public DeviceSportUIStylePage buildPartial() {
                DeviceSportUIStylePage result = new DeviceSportUIStylePage(this);
                result.style_ = this.style_;
                if ((this.bitField0_ & 2) == 2) {
                    this.types_ = Collections.unmodifiableList(this.types_);
                    this.bitField0_ &= -3;
                }
                result.types_ = this.types_;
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
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceSportUIStylePage) {
                    return mergeFrom((DeviceSportUIStylePage) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(DeviceSportUIStylePage other) {
                if (other == DeviceSportUIStylePage.getDefaultInstance()) {
                    return this;
                }
                if (other.style_ != 0) {
                    setStyleValue(other.getStyleValue());
                }
                if (!other.types_.isEmpty()) {
                    if (this.types_.isEmpty()) {
                        this.types_ = other.types_;
                        this.bitField0_ &= -3;
                    } else {
                        ensureTypesIsMutable();
                        this.types_.addAll(other.types_);
                    }
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DeviceSportUIStylePage parsedMessage = null;
                try {
                    try {
                        parsedMessage = DeviceSportUIStylePage.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DeviceSportUIStylePage) e.getUnfinishedMessage();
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
            public int getStyleValue() {
                return this.style_;
            }

            public Builder setStyleValue(int value) {
                this.style_ = value;
                onChanged();
                return this;
            }

            @Override
            public DeviceDialStyle getStyle() {
                DeviceDialStyle result = DeviceDialStyle.valueOf(this.style_);
                return result == null ? DeviceDialStyle.UNRECOGNIZED : result;
            }

            public Builder setStyle(DeviceDialStyle value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.style_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearStyle() {
                this.style_ = 0;
                onChanged();
                return this;
            }

            private void ensureTypesIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.types_ = new ArrayList<>(this.types_);
                    this.bitField0_ |= 2;
                }
            }

            @Override
            public List<Integer> getTypesValueList() {
                return Collections.unmodifiableList(this.types_);
            }

            @Override
            public int getTypesCount() {
                return this.types_.size();
            }

            @Override
            public int getTypesValue(int index) {
                return this.types_.get(index).intValue();
            }

            public Builder setTypesValue(int index, int value) {
                ensureTypesIsMutable();
                this.types_.set(index, Integer.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addTypesValue(int value) {
                ensureTypesIsMutable();
                this.types_.add(Integer.valueOf(value));
                onChanged();
                return this;
            }

            public Builder addAllTypesValue(Iterable<Integer> values) {
                ensureTypesIsMutable();
                for (Integer value : values) {
                    this.types_.add(Integer.valueOf(value.intValue()));
                }
                onChanged();
                return this;
            }

            @Override
            public List<DeviceSportDataType> getTypesList() {
                return new Internal.ListAdapter<>(this.types_, DeviceSportUIStylePage.types_converter_);
            }

            @Override
            public DeviceSportDataType getTypes(int index) {
                return DeviceSportUIStylePage.types_converter_.convert(this.types_.get(index));
            }

            public Builder setTypes(int index, DeviceSportDataType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTypesIsMutable();
                this.types_.set(index, Integer.valueOf(value.getNumber()));
                onChanged();
                return this;
            }

            public Builder addTypes(DeviceSportDataType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTypesIsMutable();
                this.types_.add(Integer.valueOf(value.getNumber()));
                onChanged();
                return this;
            }

            public Builder addAllTypes(Iterable<? extends DeviceSportDataType> values) {
                ensureTypesIsMutable();
                for (DeviceSportDataType value : values) {
                    this.types_.add(Integer.valueOf(value.getNumber()));
                }
                onChanged();
                return this;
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

    static {
        String[] descriptorData = {"\n\u0018device_ui_settings.proto\u0012\u0002EP\u001a\u000egps_time.proto\"d\n\u0016DeviceSportUIStylePage\u0012\"\n\u0005style\u0018\u0001 \u0001(\u000e2\u0013.EP.DeviceDialStyle\u0012&\n\u0005types\u0018\u0002 \u0003(\u000e2\u0017.EP.DeviceSportDataType\"a\n\u0018DeviceSportUIStyleConfig\u0012\u001a\n\nsport_type\u0018\u0003 \u0001(\u000e2\u0006.EP.ST\u0012)\n\u0005style\u0018\u0001 \u0003(\u000b2\u001a.EP.DeviceSportUIStylePage\"F\n\u0016DeviceSportUIStylePush\u0012,\n\u0006config\u0018\u0001 \u0003(\u000b2\u001c.EP.DeviceSportUIStyleConfig\"(\n\u0016DeviceSportUIStylePull\u0012\u000e\n\u0006is_suc\u0018\u0001 \u0001(\b*\u00f9\u0002\n\u000fDeviceDialStyle\u0012\u0010\n\fStyle_Single\u0010\0\u0012",
                "\u001b\n\u0017Style_Double_Horizontal\u0010\u0001\u0012\u0019\n\u0015Style_Double_Vertical\u0010\u0002\u0012\u0018\n\u0014Style_Three_Vertical\u0010\u0003\u0012\u0018\n\u0014Style_Three_Triangle\u0010\u0004\u0012\u001f\n\u001bStyle_Three_Triangle_Invert\u0010\u0005\u0012\u0014\n\u0010Style_Four_Cross\u0010\u0006\u0012\u0015\n\u0011Style_Four_IShape\u0010\u0007\u0012\u0017\n\u0013Style_Four_Vertical\u0010\b\u0012\u000e\n\nStyle_Time\u0010\t\u0012\u0011\n\rStyle_Partner\u0010\n\u0012\u0012\n\u000eStyle_Hr_Chart\u0010\u000b\u0012\u0012\n\u000eStyle_Hr_Value\u0010\f\u0012\u001b\n\u0017Style_Compass_Alt_Value\u0010\r\u0012\u0019\n\u0015Style_Breathing_Value\u0010\u000e*\u00b5\f\n\u0013DeviceSportDataType\u0012\r\n\tType_Time\u0010\0\u0012\u0011\n\rType_Time_Lap\u0010\u0001\u0012",
                "\u0011\n\rType_Distance\u0010\u0002\u0012\u0015\n\u0011Type_Distance_Lap\u0010\u0003\u0012\r\n\tType_Pace\u0010\u0004\u0012\u0011\n\rType_Pace_Avg\u0010\u0005\u0012\u0015\n\u0011Type_Pace_Avg_Lap\u0010\u0006\u0012\u0012\n\u000eType_Pace_Fast\u0010\u0007\u0012\u0012\n\u000eType_Pace_Slow\u0010\b\u0012\u000e\n\nType_Speed\u0010\t\u0012\u0012\n\u000eType_Speed_Avg\u0010\n\u0012\u0016\n\u0012Type_Speed_Avg_Lap\u0010\u000b\u0012\u0013\n\u000fType_Speed_Fast\u0010\f\u0012\u0013\n\u000fType_Speed_Slow\u0010\r\u0012\u0010\n\fType_DPS_Avg\u0010\u000e\u0012\u000b\n\u0007Type_Hr\u0010\u000f\u0012\u000f\n\u000bType_Hr_Avg\u0010\u0010\u0012\u0013\n\u000fType_Hr_Avg_Lap\u0010\u0011\u0012\u000f\n\u000bType_Hr_Max\u0010\u0012\u0012\u000f\n\u000bType_Hr_Min\u0010\u0013\u0012\r\n\tType_Step\u0010\u0014\u0012\u0011\n\rType_Step_Lap\u0010\u0015\u0012\u0012\n\u000eType_Step_Freq\u0010\u0016\u0012\u0016\n",
                "\u0012Type_Step_Freq_Avg\u0010\u0017\u0012\u001a\n\u0016Type_Step_Freq_Avg_Lap\u0010\u0018\u0012\r\n\tType_Kcal\u0010\u0019\u0012\f\n\bType_Lap\u0010\u001a\u0012\u0012\n\u000eType_Avg_Swolf\u0010\u001b\u0012\u0013\n\u000fType_Stroke_Num\u0010\u001c\u0012\u0014\n\u0010Type_Stroke_Freq\u0010\u001d\u0012\u0018\n\u0014Type_Avg_Stroke_Freq\u0010\u001e\u0012\u0018\n\u0014Type_Max_Stroke_Freq\u0010\u001f\u0012\u0018\n\u0014Type_Min_Stroke_Freq\u0010 \u0012\r\n\tType_Trip\u0010!\u0012\f\n\bType_DPS\u0010\"\u0012\u0014\n\u0010Type_Temperature\u0010#\u0012\u0010\n\fType_Compass\u0010$\u0012\u0010\n\fType_Cadence\u0010%\u0012\u0014\n\u0010Type_Cadence_Avg\u0010&\u0012\u0018\n\u0014Type_Cadence_Avg_Lap\u0010'\u0012\u0013\n\u000fType_Total_Work\u0010(\u0012\u0017\n\u0013Type_Total_Work_Lap\u0010)",
                "\u0012\u000e\n\nType_Power\u0010*\u0012\u0012\n\u000eType_Power_Max\u0010+\u0012\u0012\n\u000eType_Power_Avg\u0010,\u0012\u0016\n\u0012Type_Power_Lap_Avg\u0010-\u0012\f\n\bType_Loc\u0010.\u0012\u0014\n\u0010Type_Distance_3D\u0010/\u0012\u0018\n\u0014Type_Distance_3D_Lap\u00100\u0012\u0010\n\fType_Pace_3D\u00101\u0012\u0014\n\u0010Type_Pace_3D_Avg\u00102\u0012\u0018\n\u0014Type_Pace_3D_Avg_Lap\u00103\u0012\u0015\n\u0011Type_Pace_3D_Fast\u00104\u0012\u0015\n\u0011Type_Pace_3D_Slow\u00105\u0012\u0011\n\rType_Speed_3D\u00106\u0012\u0015\n\u0011Type_Speed_3D_Avg\u00107\u0012\u0019\n\u0015Type_Speed_3D_Avg_Lap\u00108\u0012\u0016\n\u0012Type_Speed_3D_Fast\u00109\u0012\u0016\n\u0012Type_Speed_3D_Slow\u0010:\u0012\u0017\n\u0013Type_Speed_Vertical\u0010;\u0012\u001b\n\u0017",
                "Type_Speed_Vertical_Avg\u0010<\u0012\u001c\n\u0018Type_Altitude_Ascent_Max\u0010=\u0012\u001d\n\u0019Type_Altitude_Descent_Max\u0010>\u0012\u0015\n\u0011Type_Altitude_Max\u0010?\u0012\u0015\n\u0011Type_Altitude_Min\u0010@\u0012\u001e\n\u001aType_Altitude_Ascent_Total\u0010A\u0012\u001f\n\u001bType_Altitude_Descent_Total\u0010B\u0012\u0011\n\rType_Altitude\u0010C\u0012\u0013\n\u000fType_Barometric\u0010D\u0012\u0014\n\u0010Type_Glide_Ratio\u0010E\u0012\u0018\n\u0014Type_Glide_Ratio_Avg\u0010F\u0012\u0010\n\fType_Battery\u0010G\u0012\r\n\tType_Sets\u0010H\u0012\r\n\tType_Reps\u0010IB\u001b\n\u0019com.ezon.protocbuf.entityb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                DeviceUiSettings.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{GpsTime.getDescriptor()}, assigner);
        Descriptors.Descriptor pageDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_EP_DeviceSportUIStylePage_descriptor = pageDescriptor;
        internal_static_EP_DeviceSportUIStylePage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pageDescriptor, new String[]{"Style", "Types"});
        Descriptors.Descriptor configDescriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_EP_DeviceSportUIStyleConfig_descriptor = configDescriptor;
        internal_static_EP_DeviceSportUIStyleConfig_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(configDescriptor, new String[]{"SportType", "Style"});
        Descriptors.Descriptor pushDescriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_EP_DeviceSportUIStylePush_descriptor = pushDescriptor;
        internal_static_EP_DeviceSportUIStylePush_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pushDescriptor, new String[]{"Config"});
        Descriptors.Descriptor pullDescriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_EP_DeviceSportUIStylePull_descriptor = pullDescriptor;
        internal_static_EP_DeviceSportUIStylePull_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pullDescriptor, new String[]{"IsSuc"});
        GpsTime.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
