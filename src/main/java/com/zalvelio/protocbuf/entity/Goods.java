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

public final class Goods {
	private static final Descriptors.Descriptor internal_static_models_GetMallRecommendGoodsListRequest_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_GetMallRecommendGoodsListRequest_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_GetMallRecommendGoodsListResponse_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_GetMallRecommendGoodsListResponse_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_SimpleSpuInfo_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_SimpleSpuInfo_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	// Builds the file descriptor from the serialized goods.proto and looks up the message types
	static {
		String[] descriptorData = new String[] {
				"\n\u000bgoods.proto\u0012\u0006models\"6\n\rSimpleSpuInfo\u0012\u0010\n\bpic_name\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bproduct_url\u0018\u0002 \u0001(\t\"\"\n GetMallRecommendGoodsListRequest\"H\n!GetMallRecommendGoodsListResponse\u0012#\n\u0004list\u0018\u0001 \u0003(\u000b2\u0015.models.SimpleSpuInfoB\u001b\n\u0019com.ezon.protocbuf.entityb\u0006proto3" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				Goods.descriptor = root;
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[0], assigner);
		internal_static_models_SimpleSpuInfo_descriptor = getDescriptor()
				.getMessageTypes().get(0);
		internal_static_models_SimpleSpuInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_SimpleSpuInfo_descriptor,
				new String[] { "PicName", "ProductUrl" });
		internal_static_models_GetMallRecommendGoodsListRequest_descriptor = getDescriptor()
				.getMessageTypes().get(1);
		internal_static_models_GetMallRecommendGoodsListRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_GetMallRecommendGoodsListRequest_descriptor,
				new String[0]);
		internal_static_models_GetMallRecommendGoodsListResponse_descriptor = getDescriptor()
				.getMessageTypes().get(2);
		internal_static_models_GetMallRecommendGoodsListResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_GetMallRecommendGoodsListResponse_descriptor,
				new String[] { "List" });
	}

	private Goods() {
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	public static void registerAllExtensions(
			ExtensionRegistryLite registry) {
	}

	public static final class GetMallRecommendGoodsListRequest extends
			GeneratedMessageV3 implements
			Goods.GetMallRecommendGoodsListRequestOrBuilder {
		private static final GetMallRecommendGoodsListRequest DEFAULT_INSTANCE = new GetMallRecommendGoodsListRequest();
		private static final Parser<GetMallRecommendGoodsListRequest> PARSER = new AbstractParser<GetMallRecommendGoodsListRequest>() {
			public Goods.GetMallRecommendGoodsListRequest parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new GetMallRecommendGoodsListRequest(input,
						extensionRegistry);
			}
		};
		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized = -1;

		private GetMallRecommendGoodsListRequest() {
		}

		private GetMallRecommendGoodsListRequest(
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
					default:
						if (!input.skipField(tag))
							done = true;
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e)
						.setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		private GetMallRecommendGoodsListRequest(
				GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		public static GetMallRecommendGoodsListRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return Goods.internal_static_models_GetMallRecommendGoodsListRequest_descriptor;
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(
				GetMallRecommendGoodsListRequest prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(
					prototype);
		}

		public static GetMallRecommendGoodsListRequest parseDelimitedFrom(
				InputStream input) throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetMallRecommendGoodsListRequest parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				CodedInputStream input) throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				InputStream input) throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetMallRecommendGoodsListRequest parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Parser<GetMallRecommendGoodsListRequest> parser() {
			return PARSER;
		}

		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof GetMallRecommendGoodsListRequest))
				return super.equals(obj);
			return true;
		}

		public GetMallRecommendGoodsListRequest getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public Parser<GetMallRecommendGoodsListRequest> getParserForType() {
			return PARSER;
		}

		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			this.memoizedSize = 0;
			return 0;
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		public int hashCode() {
			if (this.memoizedHashCode != 0)
				return this.memoizedHashCode;
			int hash = 779 + getDescriptor().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return Goods.internal_static_models_GetMallRecommendGoodsListRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							GetMallRecommendGoodsListRequest.class,
							Builder.class);
		}

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			return new Builder(parent);
		}

		public Builder toBuilder() {
			return this == DEFAULT_INSTANCE ? new Builder()
					: new Builder().mergeFrom(this);
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
		}

		public static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				Goods.GetMallRecommendGoodsListRequestOrBuilder {
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return Goods.internal_static_models_GetMallRecommendGoodsListRequest_descriptor;
			}

			private void maybeForceBuilderInitialization() {
			}

			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.addRepeatedField(field, value);
			}

			public GetMallRecommendGoodsListRequest build() {
				GetMallRecommendGoodsListRequest result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public GetMallRecommendGoodsListRequest buildPartial() {
				GetMallRecommendGoodsListRequest result = new GetMallRecommendGoodsListRequest(
						this);
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				return this;
			}

			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public Builder clone() {
				return super.clone();
			}

			public GetMallRecommendGoodsListRequest getDefaultInstanceForType() {
				return GetMallRecommendGoodsListRequest.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Goods.internal_static_models_GetMallRecommendGoodsListRequest_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return Goods.internal_static_models_GetMallRecommendGoodsListRequest_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								GetMallRecommendGoodsListRequest.class,
								Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(
					GetMallRecommendGoodsListRequest other) {
				if (other == GetMallRecommendGoodsListRequest
						.getDefaultInstance())
					return this;
				onChanged();
				return this;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				GetMallRecommendGoodsListRequest parsedMessage = null;
				try {
					parsedMessage = GetMallRecommendGoodsListRequest.PARSER
							.parsePartialFrom(input,
									extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (GetMallRecommendGoodsListRequest) e
							.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof GetMallRecommendGoodsListRequest)
					return mergeFrom((GetMallRecommendGoodsListRequest) other);
				super.mergeFrom(other);
				return this;
			}

			public final Builder mergeUnknownFields(
					UnknownFieldSet unknownFields) {
				return this;
			}

			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.setField(field,
						value);
			}

			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return super.setRepeatedField(field,
						index, value);
			}

			public final Builder setUnknownFields(
					UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	public static abstract interface GetMallRecommendGoodsListRequestOrBuilder
			extends MessageOrBuilder {
	}

	public static final class GetMallRecommendGoodsListResponse extends
			GeneratedMessageV3 implements
			Goods.GetMallRecommendGoodsListResponseOrBuilder {
		public static final int LIST_FIELD_NUMBER = 1;
		private static final GetMallRecommendGoodsListResponse DEFAULT_INSTANCE = new GetMallRecommendGoodsListResponse();
		private static final Parser<GetMallRecommendGoodsListResponse> PARSER = new AbstractParser<GetMallRecommendGoodsListResponse>() {
			public Goods.GetMallRecommendGoodsListResponse parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new GetMallRecommendGoodsListResponse(input,
						extensionRegistry);
			}
		};
		private static final long serialVersionUID = 0L;
		private List<Goods.SimpleSpuInfo> list_;
		private byte memoizedIsInitialized = -1;

		private GetMallRecommendGoodsListResponse() {
			this.list_ = Collections.emptyList();
		}

		private GetMallRecommendGoodsListResponse(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this();
			int mutableBitField = 0;
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					case 10:
						if ((mutableBitField & 0x1) != 1) {
							this.list_ = new ArrayList<>();
							mutableBitField |= 1;
						}
						this.list_.add(input.readMessage(
								Goods.SimpleSpuInfo.parser(),
								extensionRegistry));
						break;
					default:
						if (!input.skipField(tag))
							done = true;
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e)
						.setUnfinishedMessage(this);
			} finally {
				if ((mutableBitField & 0x1) == 1)
					this.list_ = Collections
							.unmodifiableList(this.list_);
				makeExtensionsImmutable();
			}
		}

		private GetMallRecommendGoodsListResponse(
				GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		public static GetMallRecommendGoodsListResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return Goods.internal_static_models_GetMallRecommendGoodsListResponse_descriptor;
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(
				GetMallRecommendGoodsListResponse prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(
					prototype);
		}

		public static GetMallRecommendGoodsListResponse parseDelimitedFrom(
				InputStream input) throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetMallRecommendGoodsListResponse parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				CodedInputStream input) throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				InputStream input) throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetMallRecommendGoodsListResponse parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Parser<GetMallRecommendGoodsListResponse> parser() {
			return PARSER;
		}

		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof GetMallRecommendGoodsListResponse))
				return super.equals(obj);
			GetMallRecommendGoodsListResponse other = (GetMallRecommendGoodsListResponse) obj;
			return getListList().equals(other.getListList());
		}

		public GetMallRecommendGoodsListResponse getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public Goods.SimpleSpuInfo getList(int index) {
			return this.list_.get(index);
		}

		public int getListCount() {
			return this.list_.size();
		}

		public List<Goods.SimpleSpuInfo> getListList() {
			return this.list_;
		}

		public Goods.SimpleSpuInfoOrBuilder getListOrBuilder(int index) {
			return this.list_.get(index);
		}

		public List<? extends Goods.SimpleSpuInfoOrBuilder> getListOrBuilderList() {
			return this.list_;
		}

		public Parser<GetMallRecommendGoodsListResponse> getParserForType() {
			return PARSER;
		}

		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			size = 0;
			for (int i = 0; i < this.list_.size(); i++)
				size += CodedOutputStream.computeMessageSize(1,
						this.list_.get(i));
			this.memoizedSize = size;
			return size;
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		public int hashCode() {
			if (this.memoizedHashCode != 0)
				return this.memoizedHashCode;
			int hash = 779 + getDescriptor().hashCode();
			if (getListCount() > 0) {
				hash = 37 * hash + 1;
				hash = 53 * hash + getListList().hashCode();
			}
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return Goods.internal_static_models_GetMallRecommendGoodsListResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							GetMallRecommendGoodsListResponse.class,
							Builder.class);
		}

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			return new Builder(parent);
		}

		public Builder toBuilder() {
			return this == DEFAULT_INSTANCE ? new Builder()
					: new Builder().mergeFrom(this);
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			for (int i = 0; i < this.list_.size(); i++)
				output.writeMessage(1, this.list_.get(i));
		}

		public static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				Goods.GetMallRecommendGoodsListResponseOrBuilder {
			private int bitField0_;
			private RepeatedFieldBuilderV3<Goods.SimpleSpuInfo, Goods.SimpleSpuInfo.Builder, Goods.SimpleSpuInfoOrBuilder> listBuilder_;
			private List<Goods.SimpleSpuInfo> list_ = Collections
					.emptyList();

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void ensureListIsMutable() {
				if ((0x1 & this.bitField0_) != 1) {
					this.list_ = new ArrayList<>(this.list_);
					this.bitField0_ = (0x1 | this.bitField0_);
				}
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return Goods.internal_static_models_GetMallRecommendGoodsListResponse_descriptor;
			}

			private RepeatedFieldBuilderV3<Goods.SimpleSpuInfo, Goods.SimpleSpuInfo.Builder, Goods.SimpleSpuInfoOrBuilder> getListFieldBuilder() {
				if (this.listBuilder_ == null) {
					this.listBuilder_ = new RepeatedFieldBuilderV3<>(
							this.list_, (0x1 & this.bitField0_) == 1,
							getParentForChildren(), isClean());
					this.list_ = null;
				}
				return this.listBuilder_;
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
					getListFieldBuilder();
			}

			public Builder addAllList(
					Iterable<? extends Goods.SimpleSpuInfo> values) {
				if (this.listBuilder_ == null) {
					ensureListIsMutable();
					AbstractMessageLite.Builder.addAll(values,
							this.list_);
					onChanged();
				} else {
					this.listBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder addList(int index,
					Goods.SimpleSpuInfo.Builder builderForValue) {
				if (this.listBuilder_ == null) {
					ensureListIsMutable();
					this.list_.add(index, builderForValue.build());
					onChanged();
				} else {
					this.listBuilder_.addMessage(index,
							builderForValue.build());
				}
				return this;
			}

			public Builder addList(int index,
					Goods.SimpleSpuInfo value) {
				if (this.listBuilder_ == null) {
					if (value == null)
						throw new NullPointerException();
					ensureListIsMutable();
					this.list_.add(index, value);
					onChanged();
				} else {
					this.listBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addList(Goods.SimpleSpuInfo.Builder builderForValue) {
				if (this.listBuilder_ == null) {
					ensureListIsMutable();
					this.list_.add(builderForValue.build());
					onChanged();
				} else {
					this.listBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addList(Goods.SimpleSpuInfo value) {
				if (this.listBuilder_ == null) {
					if (value == null)
						throw new NullPointerException();
					ensureListIsMutable();
					this.list_.add(value);
					onChanged();
				} else {
					this.listBuilder_.addMessage(value);
				}
				return this;
			}

			public Goods.SimpleSpuInfo.Builder addListBuilder() {
				return getListFieldBuilder()
						.addBuilder(Goods.SimpleSpuInfo.getDefaultInstance());
			}

			public Goods.SimpleSpuInfo.Builder addListBuilder(int index) {
				return getListFieldBuilder()
						.addBuilder(index,
								Goods.SimpleSpuInfo.getDefaultInstance());
			}

			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.addRepeatedField(field, value);
			}

			public GetMallRecommendGoodsListResponse build() {
				GetMallRecommendGoodsListResponse result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public GetMallRecommendGoodsListResponse buildPartial() {
				GetMallRecommendGoodsListResponse result = new GetMallRecommendGoodsListResponse(
						this);
				if (this.listBuilder_ == null) {
					if ((0x1 & this.bitField0_) == 1) {
						this.list_ = Collections
								.unmodifiableList(this.list_);
						this.bitField0_ &= -2;
					}
					result.list_ = this.list_;
				} else {
					result.list_ = this.listBuilder_.build();
				}
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				if (this.listBuilder_ == null) {
					this.list_ = Collections.emptyList();
					this.bitField0_ &= -2;
				} else {
					this.listBuilder_.clear();
				}
				return this;
			}

			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public Builder clearList() {
				if (this.listBuilder_ == null) {
					this.list_ = Collections.emptyList();
					this.bitField0_ &= -2;
					onChanged();
				} else {
					this.listBuilder_.clear();
				}
				return this;
			}

			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public Builder clone() {
				return super.clone();
			}

			public GetMallRecommendGoodsListResponse getDefaultInstanceForType() {
				return GetMallRecommendGoodsListResponse.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Goods.internal_static_models_GetMallRecommendGoodsListResponse_descriptor;
			}

			public Goods.SimpleSpuInfo getList(int index) {
				if (this.listBuilder_ == null)
					return this.list_.get(index);
				return this.listBuilder_.getMessage(index);
			}

			public Goods.SimpleSpuInfo.Builder getListBuilder(int index) {
				return getListFieldBuilder()
						.getBuilder(index);
			}

			public List<Goods.SimpleSpuInfo.Builder> getListBuilderList() {
				return getListFieldBuilder().getBuilderList();
			}

			public int getListCount() {
				if (this.listBuilder_ == null)
					return this.list_.size();
				return this.listBuilder_.getCount();
			}

			public List<Goods.SimpleSpuInfo> getListList() {
				if (this.listBuilder_ == null)
					return Collections.unmodifiableList(this.list_);
				return this.listBuilder_.getMessageList();
			}

			public Goods.SimpleSpuInfoOrBuilder getListOrBuilder(int index) {
				if (this.listBuilder_ == null)
					return this.list_.get(index);
				return this.listBuilder_.getMessageOrBuilder(index);
			}

			public List<? extends Goods.SimpleSpuInfoOrBuilder> getListOrBuilderList() {
				if (this.listBuilder_ != null)
					return this.listBuilder_.getMessageOrBuilderList();
				return Collections.unmodifiableList(this.list_);
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return Goods.internal_static_models_GetMallRecommendGoodsListResponse_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								GetMallRecommendGoodsListResponse.class,
								Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(
					GetMallRecommendGoodsListResponse other) {
				if (other == GetMallRecommendGoodsListResponse
						.getDefaultInstance())
					return this;
				if (this.listBuilder_ == null) {
					if (!other.list_.isEmpty()) {
						if (this.list_.isEmpty()) {
							this.list_ = other.list_;
							this.bitField0_ &= -2;
						} else {
							ensureListIsMutable();
							this.list_.addAll(other.list_);
						}
						onChanged();
					}
				} else if (!other.list_.isEmpty()) {
					if (this.listBuilder_.isEmpty()) {
						this.listBuilder_.dispose();
						this.listBuilder_ = null;
						this.list_ = other.list_;
						this.bitField0_ &= -2;
						this.listBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getListFieldBuilder()
								: null;
					} else {
						this.listBuilder_.addAllMessages(other.list_);
					}
				}
				onChanged();
				return this;
			}

			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				GetMallRecommendGoodsListResponse parsedMessage = null;
				try {
					parsedMessage = GetMallRecommendGoodsListResponse.PARSER
							.parsePartialFrom(input,
									extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (GetMallRecommendGoodsListResponse) e
							.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof GetMallRecommendGoodsListResponse)
					return mergeFrom((GetMallRecommendGoodsListResponse) other);
				super.mergeFrom(other);
				return this;
			}

			public final Builder mergeUnknownFields(
					UnknownFieldSet unknownFields) {
				return this;
			}

			public Builder removeList(int index) {
				if (this.listBuilder_ == null) {
					ensureListIsMutable();
					this.list_.remove(index);
					onChanged();
				} else {
					this.listBuilder_.remove(index);
				}
				return this;
			}

			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.setField(field,
						value);
			}

			public Builder setList(int index,
					Goods.SimpleSpuInfo.Builder builderForValue) {
				if (this.listBuilder_ == null) {
					ensureListIsMutable();
					this.list_.set(index, builderForValue.build());
					onChanged();
				} else {
					this.listBuilder_.setMessage(index,
							builderForValue.build());
				}
				return this;
			}

			public Builder setList(int index,
					Goods.SimpleSpuInfo value) {
				if (this.listBuilder_ == null) {
					if (value == null)
						throw new NullPointerException();
					ensureListIsMutable();
					this.list_.set(index, value);
					onChanged();
				} else {
					this.listBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return super.setRepeatedField(field,
						index, value);
			}

			public final Builder setUnknownFields(
					UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	public static abstract interface GetMallRecommendGoodsListResponseOrBuilder
			extends MessageOrBuilder {
		public abstract Goods.SimpleSpuInfo getList(int index);

		public abstract int getListCount();

		public abstract List<Goods.SimpleSpuInfo> getListList();

		public abstract Goods.SimpleSpuInfoOrBuilder getListOrBuilder(
				int index);

		public abstract List<? extends Goods.SimpleSpuInfoOrBuilder> getListOrBuilderList();
	}

	public static final class SimpleSpuInfo extends GeneratedMessageV3
			implements Goods.SimpleSpuInfoOrBuilder {
		public static final int PIC_NAME_FIELD_NUMBER = 1;
		public static final int PRODUCT_URL_FIELD_NUMBER = 2;
		private static final SimpleSpuInfo DEFAULT_INSTANCE = new SimpleSpuInfo();
		private static final Parser<SimpleSpuInfo> PARSER = new AbstractParser<SimpleSpuInfo>() {
			public Goods.SimpleSpuInfo parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SimpleSpuInfo(input,
						extensionRegistry);
			}
		};
		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized = -1;
		private volatile Object picName_;
		private volatile Object productUrl_;

		private SimpleSpuInfo() {
			this.picName_ = "";
			this.productUrl_ = "";
		}

		private SimpleSpuInfo(CodedInputStream input,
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
					case 10:
						this.picName_ = input
								.readStringRequireUtf8();
						break;
					case 18:
						this.productUrl_ = input
								.readStringRequireUtf8();
						break;
					default:
						if (!input.skipField(tag))
							done = true;
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e)
						.setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		private SimpleSpuInfo(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		public static SimpleSpuInfo getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return Goods.internal_static_models_SimpleSpuInfo_descriptor;
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(SimpleSpuInfo prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public static SimpleSpuInfo parseDelimitedFrom(
				InputStream input) throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}

		public static SimpleSpuInfo parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input,
							extensionRegistry);
		}

		public static SimpleSpuInfo parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SimpleSpuInfo parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data,
					extensionRegistry);
		}

		public static SimpleSpuInfo parseFrom(
				CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(
					PARSER, input);
		}

		public static SimpleSpuInfo parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3.parseWithIOException(
					PARSER, input, extensionRegistry);
		}

		public static SimpleSpuInfo parseFrom(InputStream input)
				throws IOException {
			return GeneratedMessageV3.parseWithIOException(
					PARSER, input);
		}

		public static SimpleSpuInfo parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3.parseWithIOException(
					PARSER, input, extensionRegistry);
		}

		public static SimpleSpuInfo parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SimpleSpuInfo parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data,
					extensionRegistry);
		}

		public static Parser<SimpleSpuInfo> parser() {
			return PARSER;
		}

		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof SimpleSpuInfo))
				return super.equals(obj);
			SimpleSpuInfo other = (SimpleSpuInfo) obj;
			return getPicName().equals(other.getPicName())
					&& getProductUrl().equals(other.getProductUrl());
		}

		public SimpleSpuInfo getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public Parser<SimpleSpuInfo> getParserForType() {
			return PARSER;
		}

		public String getPicName() {
			Object ref = this.picName_;
			if (ref instanceof String)
				return (String) ref;
			String s = ((ByteString) ref).toStringUtf8();
			this.picName_ = s;
			return s;
		}

		public ByteString getPicNameBytes() {
			Object ref = this.picName_;
			if (ref instanceof String) {
				ByteString bytes = ByteString
						.copyFromUtf8((String) ref);
				this.picName_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public String getProductUrl() {
			Object ref = this.productUrl_;
			if (ref instanceof String)
				return (String) ref;
			String s = ((ByteString) ref).toStringUtf8();
			this.productUrl_ = s;
			return s;
		}

		public ByteString getProductUrlBytes() {
			Object ref = this.productUrl_;
			if (ref instanceof String) {
				ByteString bytes = ByteString
						.copyFromUtf8((String) ref);
				this.productUrl_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			size = 0;
			if (!getPicNameBytes().isEmpty())
				size = 0 + GeneratedMessageV3
						.computeStringSize(1, this.picName_);
			if (!getProductUrlBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(2,
						this.productUrl_);
			this.memoizedSize = size;
			return size;
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		public int hashCode() {
			if (this.memoizedHashCode != 0)
				return this.memoizedHashCode;
			int hash = 779 + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getPicName().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getProductUrl().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return Goods.internal_static_models_SimpleSpuInfo_fieldAccessorTable
					.ensureFieldAccessorsInitialized(SimpleSpuInfo.class,
							Builder.class);
		}

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			return new Builder(parent);
		}

		public Builder toBuilder() {
			return this == DEFAULT_INSTANCE ? new Builder()
					: new Builder().mergeFrom(this);
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (!getPicNameBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 1,
						this.picName_);
			if (!getProductUrlBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 2,
						this.productUrl_);
		}

		public static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				Goods.SimpleSpuInfoOrBuilder {
			private Object picName_ = "";
			private Object productUrl_ = "";

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return Goods.internal_static_models_SimpleSpuInfo_descriptor;
			}

			private void maybeForceBuilderInitialization() {
			}

			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.addRepeatedField(field, value);
			}

			public Goods.SimpleSpuInfo build() {
				Goods.SimpleSpuInfo result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public Goods.SimpleSpuInfo buildPartial() {
				Goods.SimpleSpuInfo result = new Goods.SimpleSpuInfo(
						this);
				result.picName_ = this.picName_;
				result.productUrl_ = this.productUrl_;
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				this.picName_ = "";
				this.productUrl_ = "";
				return this;
			}

			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public Builder clearPicName() {
				this.picName_ = Goods.SimpleSpuInfo
						.getDefaultInstance().getPicName();
				onChanged();
				return this;
			}

			public Builder clearProductUrl() {
				this.productUrl_ = Goods.SimpleSpuInfo
						.getDefaultInstance().getProductUrl();
				onChanged();
				return this;
			}

			public Builder clone() {
				return super.clone();
			}

			public Goods.SimpleSpuInfo getDefaultInstanceForType() {
				return Goods.SimpleSpuInfo
						.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Goods.internal_static_models_SimpleSpuInfo_descriptor;
			}

			public String getPicName() {
				Object ref = this.picName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.picName_ = s;
					return s;
				}
				return (String) ref;
			}

			public ByteString getPicNameBytes() {
				Object ref = this.picName_;
				if (ref instanceof String) {
					ByteString bytes = ByteString
							.copyFromUtf8((String) ref);
					this.picName_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public String getProductUrl() {
				Object ref = this.productUrl_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.productUrl_ = s;
					return s;
				}
				return (String) ref;
			}

			public ByteString getProductUrlBytes() {
				Object ref = this.productUrl_;
				if (ref instanceof String) {
					ByteString bytes = ByteString
							.copyFromUtf8((String) ref);
					this.productUrl_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return Goods.internal_static_models_SimpleSpuInfo_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								Goods.SimpleSpuInfo.class, Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(
					Goods.SimpleSpuInfo other) {
				if (other == Goods.SimpleSpuInfo
						.getDefaultInstance())
					return this;
				if (!other.getPicName().isEmpty()) {
					this.picName_ = other.picName_;
					onChanged();
				}
				if (!other.getProductUrl().isEmpty()) {
					this.productUrl_ = other.productUrl_;
					onChanged();
				}
				onChanged();
				return this;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Goods.SimpleSpuInfo parsedMessage = null;
				try {
					parsedMessage = Goods.SimpleSpuInfo.PARSER
							.parsePartialFrom(input,
									extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Goods.SimpleSpuInfo) e
							.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof Goods.SimpleSpuInfo)
					return mergeFrom((Goods.SimpleSpuInfo) other);
				super.mergeFrom(other);
				return this;
			}

			public final Builder mergeUnknownFields(
					UnknownFieldSet unknownFields) {
				return this;
			}

			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.setField(field,
						value);
			}

			public Builder setPicName(String value) {
				if (value == null)
					throw new NullPointerException();
				this.picName_ = value;
				onChanged();
				return this;
			}

			public Builder setPicNameBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.picName_ = value;
				onChanged();
				return this;
			}

			public Builder setProductUrl(String value) {
				if (value == null)
					throw new NullPointerException();
				this.productUrl_ = value;
				onChanged();
				return this;
			}

			public Builder setProductUrlBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.productUrl_ = value;
				onChanged();
				return this;
			}

			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return super.setRepeatedField(field,
						index, value);
			}

			public final Builder setUnknownFields(
					UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	public static abstract interface SimpleSpuInfoOrBuilder extends
			MessageOrBuilder {
		public abstract String getPicName();

		public abstract ByteString getPicNameBytes();

		public abstract String getProductUrl();

		public abstract ByteString getProductUrlBytes();
	}
}
