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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class AgpsLocalSync {
	private static Descriptors.FileDescriptor descriptor;
	private static final Descriptors.Descriptor internal_static_models_AgpsLocalSyncRequest_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_AgpsLocalSyncRequest_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_AgpsLocalSyncResponse_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_AgpsLocalSyncResponse_fieldAccessorTable;

	static {
		// Serialized descriptor of agps_local_sync.proto
		String[] descriptorData = {"\n\u0015agps_local_sync.proto\u0012\u0006models\"\u0016\n\u0014AgpsLocalSyncRequest\"\u00a9\u0003\n\u0015AgpsLocalSyncResponse\u0012\u0010\n\bagps_url\u0018\u0001 \u0001(\t\u0012\u0019\n\u0011file_downloadTime\u0018\u0002 \u0001(\r\u0012\u0015\n\rsony_agps_url\u0018\u0003 \u0001(\t\u0012\u001e\n\u0016sony_file_downloadTime\u0018\u0004 \u0001(\r\u0012\u0015\n\rsony_agps_md5\u0018\u0005 \u0001(\t\u0012\u0015\n\ralm_file_name\u0018\u0006 \u0001(\t\u0012\u000f\n\u0007alm_sha\u0018\u0007 \u0001(\t\u0012\u0019\n\u0011alm_download_time\u0018\b \u0001(\r\u0012\u0017\n\u000fsony_agps_url_3\u0018\t \u0001(\t\u0012\u0017\n\u000fsony_agps_md5_3\u0018\n \u0001(\t\u0012\u0016\n\u000emtk_agps_url_1\u0018\u000b \u0001(\t\u0012\u001f\n\u0017mtk_file_downloadTime_1\u0018\f \u0001(\r\u0012\u0016\n\u000emtk_agps_md5_1\u0018\r \u0001",
				"(\t\u0012\u0016\n\u000emtk_agps_url_2\u0018\u000e \u0001(\t\u0012\u001f\n\u0017mtk_file_downloadTime_2\u0018\u000f \u0001(\r\u0012\u0016\n\u000emtk_agps_md5_2\u0018\u0010 \u0001(\tB$\n\u0019com.ezon.protocbuf.entityZ\u0007/modelsb\u0006proto3"};
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				AgpsLocalSync.descriptor = root;
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
		internal_static_models_AgpsLocalSyncRequest_descriptor = getDescriptor().getMessageTypes().get(0);
		internal_static_models_AgpsLocalSyncRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_AgpsLocalSyncRequest_descriptor, new String[0]);
		internal_static_models_AgpsLocalSyncResponse_descriptor = getDescriptor().getMessageTypes().get(1);
		internal_static_models_AgpsLocalSyncResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_models_AgpsLocalSyncResponse_descriptor,
				new String[] {"AgpsUrl", "FileDownloadTime", "SonyAgpsUrl", "SonyFileDownloadTime", "SonyAgpsMd5",
						"AlmFileName", "AlmSha", "AlmDownloadTime", "SonyAgpsUrl3", "SonyAgpsMd53", "MtkAgpsUrl1",
						"MtkFileDownloadTime1", "MtkAgpsMd51", "MtkAgpsUrl2", "MtkFileDownloadTime2", "MtkAgpsMd52"});
	}

	private AgpsLocalSync() {
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	public static final class AgpsLocalSyncRequest extends GeneratedMessageV3 implements AgpsLocalSyncRequestOrBuilder {
		private static final AgpsLocalSyncRequest DEFAULT_INSTANCE;
		private static final Parser<AgpsLocalSyncRequest> PARSER;
		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized = -1;

		static {
			DEFAULT_INSTANCE = new AgpsLocalSyncRequest();
			PARSER = new AbstractParser<AgpsLocalSyncRequest>() {
				public AgpsLocalSyncRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
					return new AgpsLocalSyncRequest(input, extensionRegistry);
				}
			};
		}

		private AgpsLocalSyncRequest() {
		}

		private AgpsLocalSyncRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					if (tag != 0) {
						if (input.skipField(tag))
							continue;
					}
					done = true;
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		private AgpsLocalSyncRequest(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		public static AgpsLocalSyncRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return AgpsLocalSync.internal_static_models_AgpsLocalSyncRequest_descriptor;
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(AgpsLocalSyncRequest prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public static AgpsLocalSyncRequest parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static AgpsLocalSyncRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static AgpsLocalSyncRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AgpsLocalSyncRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AgpsLocalSyncRequest parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static AgpsLocalSyncRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static AgpsLocalSyncRequest parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static AgpsLocalSyncRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static AgpsLocalSyncRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AgpsLocalSyncRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Parser<AgpsLocalSyncRequest> parser() {
			return PARSER;
		}

		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof AgpsLocalSyncRequest))
				return super.equals(obj);
			AgpsLocalSyncRequest other = (AgpsLocalSyncRequest) obj;
			return true;
		}

		public AgpsLocalSyncRequest getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public Parser<AgpsLocalSyncRequest> getParserForType() {
			return PARSER;
		}

		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			memoizedSize = 0;
			return 0;
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		public int hashCode() {
			int hash = this.memoizedHashCode;
			if (hash != 0)
				return hash;
			hash = 779 + getDescriptor().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return AgpsLocalSync.internal_static_models_AgpsLocalSyncRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AgpsLocalSyncRequest.class, Builder.class);
		}

		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1)
				return true;
			if (initialized == 0)
				return false;
			memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			return new Builder(parent);
		}

		public Builder toBuilder() {
			if (this == DEFAULT_INSTANCE)
				return new Builder();
			return new Builder().mergeFrom(this);
		}

		public void writeTo(CodedOutputStream output) throws IOException {
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AgpsLocalSync.AgpsLocalSyncRequestOrBuilder {
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return AgpsLocalSync.internal_static_models_AgpsLocalSyncRequest_descriptor;
			}

			private void maybeForceBuilderInitialization() {
				boolean forceFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
			}

			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			public AgpsLocalSyncRequest build() {
				AgpsLocalSyncRequest result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public AgpsLocalSyncRequest buildPartial() {
				AgpsLocalSyncRequest result = new AgpsLocalSyncRequest(this);
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				return this;
			}

			public Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public Builder clone() {
				return super.clone();
			}

			public AgpsLocalSyncRequest getDefaultInstanceForType() {
				return AgpsLocalSyncRequest.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return AgpsLocalSync.internal_static_models_AgpsLocalSyncRequest_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return AgpsLocalSync.internal_static_models_AgpsLocalSyncRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AgpsLocalSync.AgpsLocalSyncRequest.class, AgpsLocalSync.AgpsLocalSyncRequest.Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(AgpsLocalSyncRequest other) {
				if (other == AgpsLocalSyncRequest.getDefaultInstance())
					return this;
				onChanged();
				return this;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				AgpsLocalSync.AgpsLocalSyncRequest unfinished = null;
				try {
					AgpsLocalSync.AgpsLocalSyncRequest parsed = AgpsLocalSyncRequest.PARSER.parsePartialFrom(input, extensionRegistry);
					if (parsed != null)
						mergeFrom(parsed);
					return this;
				} catch (InvalidProtocolBufferException e) {
					unfinished = (AgpsLocalSyncRequest) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (unfinished != null)
						mergeFrom(unfinished);
				}
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof AgpsLocalSync.AgpsLocalSyncRequest))
					return mergeFrom((AgpsLocalSync.AgpsLocalSyncRequest) other);
				super.mergeFrom(other);
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}

			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}

			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	public static abstract interface AgpsLocalSyncRequestOrBuilder extends MessageOrBuilder {
	}

	public static final class AgpsLocalSyncResponse extends GeneratedMessageV3 implements AgpsLocalSyncResponseOrBuilder {
		public static final int AGPS_URL_FIELD_NUMBER = 1;

		public static final int ALM_DOWNLOAD_TIME_FIELD_NUMBER = 8;
		public static final int ALM_FILE_NAME_FIELD_NUMBER = 6;
		public static final int ALM_SHA_FIELD_NUMBER = 7;
		private static final AgpsLocalSyncResponse DEFAULT_INSTANCE;
		public static final int FILE_DOWNLOADTIME_FIELD_NUMBER = 2;
		public static final int MTK_AGPS_MD5_1_FIELD_NUMBER = 13;
		public static final int MTK_AGPS_MD5_2_FIELD_NUMBER = 16;
		public static final int MTK_AGPS_URL_1_FIELD_NUMBER = 11;
		public static final int MTK_AGPS_URL_2_FIELD_NUMBER = 14;
		public static final int MTK_FILE_DOWNLOADTIME_1_FIELD_NUMBER = 12;
		public static final int MTK_FILE_DOWNLOADTIME_2_FIELD_NUMBER = 15;
		private static final Parser<AgpsLocalSyncResponse> PARSER;
		public static final int SONY_AGPS_MD5_3_FIELD_NUMBER = 10;
		public static final int SONY_AGPS_MD5_FIELD_NUMBER = 5;
		public static final int SONY_AGPS_URL_3_FIELD_NUMBER = 9;
		public static final int SONY_AGPS_URL_FIELD_NUMBER = 3;
		public static final int SONY_FILE_DOWNLOADTIME_FIELD_NUMBER = 4;
		private static final long serialVersionUID = 0L;
		private volatile Object agpsUrl_;
		private int almDownloadTime_;
		private volatile Object almFileName_;
		private volatile Object almSha_;
		private int fileDownloadTime_;
		private byte memoizedIsInitialized = -1;
		private volatile Object mtkAgpsMd51_;
		private volatile Object mtkAgpsMd52_;
		private volatile Object mtkAgpsUrl1_;
		private volatile Object mtkAgpsUrl2_;
		private int mtkFileDownloadTime1_;
		private int mtkFileDownloadTime2_;
		private volatile Object sonyAgpsMd53_;
		private volatile Object sonyAgpsMd5_;
		private volatile Object sonyAgpsUrl3_;
		private volatile Object sonyAgpsUrl_;
		private int sonyFileDownloadTime_;

		static {
			DEFAULT_INSTANCE = new AgpsLocalSyncResponse();
			PARSER = new AbstractParser<AgpsLocalSyncResponse>() {
				public AgpsLocalSync.AgpsLocalSyncResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
					return new AgpsLocalSync.AgpsLocalSyncResponse(input, extensionRegistry);
				}
			};
		}

		private AgpsLocalSyncResponse() {
			this.agpsUrl_ = "";
			this.fileDownloadTime_ = 0;
			this.sonyAgpsUrl_ = "";
			this.sonyFileDownloadTime_ = 0;
			this.sonyAgpsMd5_ = "";
			this.almFileName_ = "";
			this.almSha_ = "";
			this.almDownloadTime_ = 0;
			this.sonyAgpsUrl3_ = "";
			this.sonyAgpsMd53_ = "";
			this.mtkAgpsUrl1_ = "";
			this.mtkFileDownloadTime1_ = 0;
			this.mtkAgpsMd51_ = "";
			this.mtkAgpsUrl2_ = "";
			this.mtkFileDownloadTime2_ = 0;
			this.mtkAgpsMd52_ = "";
		}

		private AgpsLocalSyncResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						case 10:
							this.agpsUrl_ = input.readStringRequireUtf8();
							break;
						case 16:
							this.fileDownloadTime_ = input.readUInt32();
							break;
						case 26:
							this.sonyAgpsUrl_ = input.readStringRequireUtf8();
							break;
						case 32:
							this.sonyFileDownloadTime_ = input.readUInt32();
							break;
						case 42:
							this.sonyAgpsMd5_ = input.readStringRequireUtf8();
							break;
						case 50:
							this.almFileName_ = input.readStringRequireUtf8();
							break;
						case 58:
							this.almSha_ = input.readStringRequireUtf8();
							break;
						case 64:
							this.almDownloadTime_ = input.readUInt32();
							break;
						case 74:
							this.sonyAgpsUrl3_ = input.readStringRequireUtf8();
							break;
						case 82:
							this.sonyAgpsMd53_ = input.readStringRequireUtf8();
							break;
						case 90:
							this.mtkAgpsUrl1_ = input.readStringRequireUtf8();
							break;
						case 96:
							this.mtkFileDownloadTime1_ = input.readUInt32();
							break;
						case 106:
							this.mtkAgpsMd51_ = input.readStringRequireUtf8();
							break;
						case 114:
							this.mtkAgpsUrl2_ = input.readStringRequireUtf8();
							break;
						case 120:
							this.mtkFileDownloadTime2_ = input.readUInt32();
							break;
						case 130:
							this.mtkAgpsMd52_ = input.readStringRequireUtf8();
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
				throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		private AgpsLocalSyncResponse(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		public static AgpsLocalSyncResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return AgpsLocalSync.internal_static_models_AgpsLocalSyncResponse_descriptor;
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(AgpsLocalSyncResponse prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public static AgpsLocalSyncResponse parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static AgpsLocalSyncResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static AgpsLocalSyncResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AgpsLocalSyncResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AgpsLocalSyncResponse parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static AgpsLocalSyncResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static AgpsLocalSyncResponse parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static AgpsLocalSyncResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static AgpsLocalSyncResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AgpsLocalSyncResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Parser<AgpsLocalSyncResponse> parser() {
			return PARSER;
		}

		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof AgpsLocalSyncResponse))
				return super.equals(obj);
			AgpsLocalSyncResponse other = (AgpsLocalSyncResponse) obj;
			boolean result = getAgpsUrl().equals(other.getAgpsUrl());
			result = result && getFileDownloadTime() == other.getFileDownloadTime();
			result = result && getSonyAgpsUrl().equals(other.getSonyAgpsUrl());
			result = result && getSonyFileDownloadTime() == other.getSonyFileDownloadTime();
			result = result && getSonyAgpsMd5().equals(other.getSonyAgpsMd5());
			result = result && getAlmFileName().equals(other.getAlmFileName());
			result = result && getAlmSha().equals(other.getAlmSha());
			result = result && getAlmDownloadTime() == other.getAlmDownloadTime();
			result = result && getSonyAgpsUrl3().equals(other.getSonyAgpsUrl3());
			result = result && getSonyAgpsMd53().equals(other.getSonyAgpsMd53());
			result = result && getMtkAgpsUrl1().equals(other.getMtkAgpsUrl1());
			result = result && getMtkFileDownloadTime1() == other.getMtkFileDownloadTime1();
			result = result && getMtkAgpsMd51().equals(other.getMtkAgpsMd51());
			result = result && getMtkAgpsUrl2().equals(other.getMtkAgpsUrl2());
			result = result && getMtkFileDownloadTime2() == other.getMtkFileDownloadTime2();
			return result && getMtkAgpsMd52().equals(other.getMtkAgpsMd52());
		}

		public String getAgpsUrl() {
			Object ref = this.agpsUrl_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.agpsUrl_ = str;
			return str;
		}

		public ByteString getAgpsUrlBytes() {
			Object ref = this.agpsUrl_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.agpsUrl_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public int getAlmDownloadTime() {
			return this.almDownloadTime_;
		}

		public String getAlmFileName() {
			Object ref = this.almFileName_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.almFileName_ = str;
			return str;
		}

		public ByteString getAlmFileNameBytes() {
			Object ref = this.almFileName_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.almFileName_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public String getAlmSha() {
			Object ref = this.almSha_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.almSha_ = str;
			return str;
		}

		public ByteString getAlmShaBytes() {
			Object ref = this.almSha_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.almSha_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public AgpsLocalSyncResponse getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		public int getFileDownloadTime() {
			return this.fileDownloadTime_;
		}

		public String getMtkAgpsMd51() {
			Object ref = this.mtkAgpsMd51_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.mtkAgpsMd51_ = str;
			return str;
		}

		public ByteString getMtkAgpsMd51Bytes() {
			Object ref = this.mtkAgpsMd51_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.mtkAgpsMd51_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public String getMtkAgpsMd52() {
			Object ref = this.mtkAgpsMd52_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.mtkAgpsMd52_ = str;
			return str;
		}

		public ByteString getMtkAgpsMd52Bytes() {
			Object ref = this.mtkAgpsMd52_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.mtkAgpsMd52_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public String getMtkAgpsUrl1() {
			Object ref = this.mtkAgpsUrl1_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.mtkAgpsUrl1_ = str;
			return str;
		}

		public ByteString getMtkAgpsUrl1Bytes() {
			Object ref = this.mtkAgpsUrl1_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.mtkAgpsUrl1_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public String getMtkAgpsUrl2() {
			Object ref = this.mtkAgpsUrl2_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.mtkAgpsUrl2_ = str;
			return str;
		}

		public ByteString getMtkAgpsUrl2Bytes() {
			Object ref = this.mtkAgpsUrl2_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.mtkAgpsUrl2_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public int getMtkFileDownloadTime1() {
			return this.mtkFileDownloadTime1_;
		}

		public int getMtkFileDownloadTime2() {
			return this.mtkFileDownloadTime2_;
		}

		public Parser<AgpsLocalSyncResponse> getParserForType() {
			return PARSER;
		}

		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			size = 0;
			if (!getAgpsUrlBytes().isEmpty())
				size = 0 + GeneratedMessageV3.computeStringSize(1, this.agpsUrl_);
			if (this.fileDownloadTime_ != 0)
				size += CodedOutputStream.computeUInt32Size(2, this.fileDownloadTime_);
			if (!getSonyAgpsUrlBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(3, this.sonyAgpsUrl_);
			if (this.sonyFileDownloadTime_ != 0)
				size += CodedOutputStream.computeUInt32Size(4, this.sonyFileDownloadTime_);
			if (!getSonyAgpsMd5Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(5, this.sonyAgpsMd5_);
			if (!getAlmFileNameBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(6, this.almFileName_);
			if (!getAlmShaBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(7, this.almSha_);
			if (this.almDownloadTime_ != 0)
				size += CodedOutputStream.computeUInt32Size(8, this.almDownloadTime_);
			if (!getSonyAgpsUrl3Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(9, this.sonyAgpsUrl3_);
			if (!getSonyAgpsMd53Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(10, this.sonyAgpsMd53_);
			if (!getMtkAgpsUrl1Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(11, this.mtkAgpsUrl1_);
			if (this.mtkFileDownloadTime1_ != 0)
				size += CodedOutputStream.computeUInt32Size(12, this.mtkFileDownloadTime1_);
			if (!getMtkAgpsMd51Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(13, this.mtkAgpsMd51_);
			if (!getMtkAgpsUrl2Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(14, this.mtkAgpsUrl2_);
			if (this.mtkFileDownloadTime2_ != 0)
				size += CodedOutputStream.computeUInt32Size(15, this.mtkFileDownloadTime2_);
			if (!getMtkAgpsMd52Bytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(16, this.mtkAgpsMd52_);
			this.memoizedSize = size;
			return size;
		}

		public String getSonyAgpsMd5() {
			Object ref = this.sonyAgpsMd5_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.sonyAgpsMd5_ = str;
			return str;
		}

		public String getSonyAgpsMd53() {
			Object ref = this.sonyAgpsMd53_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.sonyAgpsMd53_ = str;
			return str;
		}

		public ByteString getSonyAgpsMd53Bytes() {
			Object ref = this.sonyAgpsMd53_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.sonyAgpsMd53_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public ByteString getSonyAgpsMd5Bytes() {
			Object ref = this.sonyAgpsMd5_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.sonyAgpsMd5_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public String getSonyAgpsUrl() {
			Object ref = this.sonyAgpsUrl_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.sonyAgpsUrl_ = str;
			return str;
		}

		public String getSonyAgpsUrl3() {
			Object ref = this.sonyAgpsUrl3_;
			if ((ref instanceof String))
				return (String) ref;
			String str = ((ByteString) ref).toStringUtf8();
			this.sonyAgpsUrl3_ = str;
			return str;
		}

		public ByteString getSonyAgpsUrl3Bytes() {
			Object ref = this.sonyAgpsUrl3_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.sonyAgpsUrl3_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public ByteString getSonyAgpsUrlBytes() {
			Object ref = this.sonyAgpsUrl_;
			if ((ref instanceof String)) {
				ByteString bytes = ByteString.copyFromUtf8((String) ref);
				this.sonyAgpsUrl_ = bytes;
				return bytes;
			}
			return (ByteString) ref;
		}

		public int getSonyFileDownloadTime() {
			return this.sonyFileDownloadTime_;
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		public int hashCode() {
			int hash = this.memoizedHashCode;
			if (hash != 0)
				return hash;
			hash = 779 + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getAgpsUrl().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getFileDownloadTime();
			hash = 37 * hash + 3;
			hash = 53 * hash + getSonyAgpsUrl().hashCode();
			hash = 37 * hash + 4;
			hash = 53 * hash + getSonyFileDownloadTime();
			hash = 37 * hash + 5;
			hash = 53 * hash + getSonyAgpsMd5().hashCode();
			hash = 37 * hash + 6;
			hash = 53 * hash + getAlmFileName().hashCode();
			hash = 37 * hash + 7;
			hash = 53 * hash + getAlmSha().hashCode();
			hash = 37 * hash + 8;
			hash = 53 * hash + getAlmDownloadTime();
			hash = 37 * hash + 9;
			hash = 53 * hash + getSonyAgpsUrl3().hashCode();
			hash = 37 * hash + 10;
			hash = 53 * hash + getSonyAgpsMd53().hashCode();
			hash = 37 * hash + 11;
			hash = 53 * hash + getMtkAgpsUrl1().hashCode();
			hash = 37 * hash + 12;
			hash = 53 * hash + getMtkFileDownloadTime1();
			hash = 37 * hash + 13;
			hash = 53 * hash + getMtkAgpsMd51().hashCode();
			hash = 37 * hash + 14;
			hash = 53 * hash + getMtkAgpsUrl2().hashCode();
			hash = 37 * hash + 15;
			hash = 53 * hash + getMtkFileDownloadTime2();
			hash = 37 * hash + 16;
			hash = 53 * hash + getMtkAgpsMd52().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return AgpsLocalSync.internal_static_models_AgpsLocalSyncResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(AgpsLocalSyncResponse.class, Builder.class);
		}

		public final boolean isInitialized() {
			byte initialized = this.memoizedIsInitialized;
			if (initialized == 1)
				return true;
			if (initialized == 0)
				return false;
			memoizedIsInitialized = 1;
			return true;
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			return new Builder(parent);
		}

		public Builder toBuilder() {
			if (this == DEFAULT_INSTANCE)
				return new Builder();
			return new Builder().mergeFrom(this);
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			if (!getAgpsUrlBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 1, this.agpsUrl_);
			if (this.fileDownloadTime_ != 0)
				output.writeUInt32(2, this.fileDownloadTime_);
			if (!getSonyAgpsUrlBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 3, this.sonyAgpsUrl_);
			if (this.sonyFileDownloadTime_ != 0)
				output.writeUInt32(4, this.sonyFileDownloadTime_);
			if (!getSonyAgpsMd5Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 5, this.sonyAgpsMd5_);
			if (!getAlmFileNameBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 6, this.almFileName_);
			if (!getAlmShaBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 7, this.almSha_);
			if (this.almDownloadTime_ != 0)
				output.writeUInt32(8, this.almDownloadTime_);
			if (!getSonyAgpsUrl3Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 9, this.sonyAgpsUrl3_);
			if (!getSonyAgpsMd53Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 10, this.sonyAgpsMd53_);
			if (!getMtkAgpsUrl1Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 11, this.mtkAgpsUrl1_);
			if (this.mtkFileDownloadTime1_ != 0)
				output.writeUInt32(12, this.mtkFileDownloadTime1_);
			if (!getMtkAgpsMd51Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 13, this.mtkAgpsMd51_);
			if (!getMtkAgpsUrl2Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 14, this.mtkAgpsUrl2_);
			if (this.mtkFileDownloadTime2_ != 0)
				output.writeUInt32(15, this.mtkFileDownloadTime2_);
			if (!getMtkAgpsMd52Bytes().isEmpty())
				GeneratedMessageV3.writeString(output, 16, this.mtkAgpsMd52_);
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AgpsLocalSync.AgpsLocalSyncResponseOrBuilder {
			private Object agpsUrl_;
			private int almDownloadTime_;
			private Object almFileName_;
			private Object almSha_;
			private int fileDownloadTime_;
			private Object mtkAgpsMd51_;
			private Object mtkAgpsMd52_;
			private Object mtkAgpsUrl1_;
			private Object mtkAgpsUrl2_;
			private int mtkFileDownloadTime1_;
			private int mtkFileDownloadTime2_;
			private Object sonyAgpsMd53_;
			private Object sonyAgpsMd5_;
			private Object sonyAgpsUrl3_;
			private Object sonyAgpsUrl_;
			private int sonyFileDownloadTime_;

			private Builder() {
				this.agpsUrl_ = "";
				this.sonyAgpsUrl_ = "";
				this.sonyAgpsMd5_ = "";
				this.almFileName_ = "";
				this.almSha_ = "";
				this.sonyAgpsUrl3_ = "";
				this.sonyAgpsMd53_ = "";
				this.mtkAgpsUrl1_ = "";
				this.mtkAgpsMd51_ = "";
				this.mtkAgpsUrl2_ = "";
				this.mtkAgpsMd52_ = "";
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				this.agpsUrl_ = "";
				this.sonyAgpsUrl_ = "";
				this.sonyAgpsMd5_ = "";
				this.almFileName_ = "";
				this.almSha_ = "";
				this.sonyAgpsUrl3_ = "";
				this.sonyAgpsMd53_ = "";
				this.mtkAgpsUrl1_ = "";
				this.mtkAgpsMd51_ = "";
				this.mtkAgpsUrl2_ = "";
				this.mtkAgpsMd52_ = "";
				maybeForceBuilderInitialization();
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return AgpsLocalSync.internal_static_models_AgpsLocalSyncResponse_descriptor;
			}

			private void maybeForceBuilderInitialization() {
				boolean forceFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
			}

			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			public AgpsLocalSyncResponse build() {
				AgpsLocalSyncResponse result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			public AgpsLocalSyncResponse buildPartial() {
				AgpsLocalSyncResponse result = new AgpsLocalSyncResponse(this);
				result.agpsUrl_ = this.agpsUrl_;
				result.fileDownloadTime_ = this.fileDownloadTime_;
				result.sonyAgpsUrl_ = this.sonyAgpsUrl_;
				result.sonyFileDownloadTime_ = this.sonyFileDownloadTime_;
				result.sonyAgpsMd5_ = this.sonyAgpsMd5_;
				result.almFileName_ = this.almFileName_;
				result.almSha_ = this.almSha_;
				result.almDownloadTime_ = this.almDownloadTime_;
				result.sonyAgpsUrl3_ = this.sonyAgpsUrl3_;
				result.sonyAgpsMd53_ = this.sonyAgpsMd53_;
				result.mtkAgpsUrl1_ = this.mtkAgpsUrl1_;
				result.mtkFileDownloadTime1_ = this.mtkFileDownloadTime1_;
				result.mtkAgpsMd51_ = this.mtkAgpsMd51_;
				result.mtkAgpsUrl2_ = this.mtkAgpsUrl2_;
				result.mtkFileDownloadTime2_ = this.mtkFileDownloadTime2_;
				result.mtkAgpsMd52_ = this.mtkAgpsMd52_;
				onBuilt();
				return result;
			}

			public Builder clear() {
				super.clear();
				this.agpsUrl_ = "";
				this.fileDownloadTime_ = 0;
				this.sonyAgpsUrl_ = "";
				this.sonyFileDownloadTime_ = 0;
				this.sonyAgpsMd5_ = "";
				this.almFileName_ = "";
				this.almSha_ = "";
				this.almDownloadTime_ = 0;
				this.sonyAgpsUrl3_ = "";
				this.sonyAgpsMd53_ = "";
				this.mtkAgpsUrl1_ = "";
				this.mtkFileDownloadTime1_ = 0;
				this.mtkAgpsMd51_ = "";
				this.mtkAgpsUrl2_ = "";
				this.mtkFileDownloadTime2_ = 0;
				this.mtkAgpsMd52_ = "";
				return this;
			}

			public Builder clearAgpsUrl() {
				this.agpsUrl_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getAgpsUrl();
				onChanged();
				return this;
			}

			public Builder clearAlmDownloadTime() {
				this.almDownloadTime_ = 0;
				onChanged();
				return this;
			}

			public Builder clearAlmFileName() {
				this.almFileName_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getAlmFileName();
				onChanged();
				return this;
			}

			public Builder clearAlmSha() {
				this.almSha_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getAlmSha();
				onChanged();
				return this;
			}

			public Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public Builder clearFileDownloadTime() {
				this.fileDownloadTime_ = 0;
				onChanged();
				return this;
			}

			public Builder clearMtkAgpsMd51() {
				this.mtkAgpsMd51_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getMtkAgpsMd51();
				onChanged();
				return this;
			}

			public Builder clearMtkAgpsMd52() {
				this.mtkAgpsMd52_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getMtkAgpsMd52();
				onChanged();
				return this;
			}

			public Builder clearMtkAgpsUrl1() {
				this.mtkAgpsUrl1_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getMtkAgpsUrl1();
				onChanged();
				return this;
			}

			public Builder clearMtkAgpsUrl2() {
				this.mtkAgpsUrl2_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getMtkAgpsUrl2();
				onChanged();
				return this;
			}

			public Builder clearMtkFileDownloadTime1() {
				this.mtkFileDownloadTime1_ = 0;
				onChanged();
				return this;
			}

			public Builder clearMtkFileDownloadTime2() {
				this.mtkFileDownloadTime2_ = 0;
				onChanged();
				return this;
			}

			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public Builder clearSonyAgpsMd5() {
				this.sonyAgpsMd5_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getSonyAgpsMd5();
				onChanged();
				return this;
			}

			public Builder clearSonyAgpsMd53() {
				this.sonyAgpsMd53_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getSonyAgpsMd53();
				onChanged();
				return this;
			}

			public Builder clearSonyAgpsUrl() {
				this.sonyAgpsUrl_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getSonyAgpsUrl();
				onChanged();
				return this;
			}

			public Builder clearSonyAgpsUrl3() {
				this.sonyAgpsUrl3_ = AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance().getSonyAgpsUrl3();
				onChanged();
				return this;
			}

			public Builder clearSonyFileDownloadTime() {
				this.sonyFileDownloadTime_ = 0;
				onChanged();
				return this;
			}

			public Builder clone() {
				return super.clone();
			}

			public String getAgpsUrl() {
				Object ref = this.agpsUrl_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.agpsUrl_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getAgpsUrlBytes() {
				Object ref = this.agpsUrl_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.agpsUrl_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public int getAlmDownloadTime() {
				return this.almDownloadTime_;
			}

			public String getAlmFileName() {
				Object ref = this.almFileName_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.almFileName_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getAlmFileNameBytes() {
				Object ref = this.almFileName_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.almFileName_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public String getAlmSha() {
				Object ref = this.almSha_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.almSha_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getAlmShaBytes() {
				Object ref = this.almSha_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.almSha_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public AgpsLocalSync.AgpsLocalSyncResponse getDefaultInstanceForType() {
				return AgpsLocalSync.AgpsLocalSyncResponse.getDefaultInstance();
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return AgpsLocalSync.internal_static_models_AgpsLocalSyncResponse_descriptor;
			}

			public int getFileDownloadTime() {
				return this.fileDownloadTime_;
			}

			public String getMtkAgpsMd51() {
				Object ref = this.mtkAgpsMd51_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.mtkAgpsMd51_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getMtkAgpsMd51Bytes() {
				Object ref = this.mtkAgpsMd51_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.mtkAgpsMd51_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public String getMtkAgpsMd52() {
				Object ref = this.mtkAgpsMd52_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.mtkAgpsMd52_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getMtkAgpsMd52Bytes() {
				Object ref = this.mtkAgpsMd52_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.mtkAgpsMd52_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public String getMtkAgpsUrl1() {
				Object ref = this.mtkAgpsUrl1_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.mtkAgpsUrl1_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getMtkAgpsUrl1Bytes() {
				Object ref = this.mtkAgpsUrl1_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.mtkAgpsUrl1_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public String getMtkAgpsUrl2() {
				Object ref = this.mtkAgpsUrl2_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.mtkAgpsUrl2_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getMtkAgpsUrl2Bytes() {
				Object ref = this.mtkAgpsUrl2_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.mtkAgpsUrl2_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public int getMtkFileDownloadTime1() {
				return this.mtkFileDownloadTime1_;
			}

			public int getMtkFileDownloadTime2() {
				return this.mtkFileDownloadTime2_;
			}

			public String getSonyAgpsMd5() {
				Object ref = this.sonyAgpsMd5_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.sonyAgpsMd5_ = str;
					return str;
				}
				return (String) ref;
			}

			public String getSonyAgpsMd53() {
				Object ref = this.sonyAgpsMd53_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.sonyAgpsMd53_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getSonyAgpsMd53Bytes() {
				Object ref = this.sonyAgpsMd53_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.sonyAgpsMd53_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public ByteString getSonyAgpsMd5Bytes() {
				Object ref = this.sonyAgpsMd5_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.sonyAgpsMd5_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public String getSonyAgpsUrl() {
				Object ref = this.sonyAgpsUrl_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.sonyAgpsUrl_ = str;
					return str;
				}
				return (String) ref;
			}

			public String getSonyAgpsUrl3() {
				Object ref = this.sonyAgpsUrl3_;
				if (!(ref instanceof String)) {
					String str = ((ByteString) ref).toStringUtf8();
					this.sonyAgpsUrl3_ = str;
					return str;
				}
				return (String) ref;
			}

			public ByteString getSonyAgpsUrl3Bytes() {
				Object ref = this.sonyAgpsUrl3_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.sonyAgpsUrl3_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public ByteString getSonyAgpsUrlBytes() {
				Object ref = this.sonyAgpsUrl_;
				if ((ref instanceof String)) {
					ByteString bytes = ByteString.copyFromUtf8((String) ref);
					this.sonyAgpsUrl_ = bytes;
					return bytes;
				}
				return (ByteString) ref;
			}

			public int getSonyFileDownloadTime() {
				return this.sonyFileDownloadTime_;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return AgpsLocalSync.internal_static_models_AgpsLocalSyncResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(AgpsLocalSync.AgpsLocalSyncResponse.class, AgpsLocalSync.AgpsLocalSyncResponse.Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(AgpsLocalSyncResponse other) {
				if (other == AgpsLocalSyncResponse.getDefaultInstance())
					return this;
				if (!other.getAgpsUrl().isEmpty()) {
					this.agpsUrl_ = other.agpsUrl_;
					onChanged();
				}
				if (other.getFileDownloadTime() != 0)
					setFileDownloadTime(other.getFileDownloadTime());
				if (!other.getSonyAgpsUrl().isEmpty()) {
					this.sonyAgpsUrl_ = other.sonyAgpsUrl_;
					onChanged();
				}
				if (other.getSonyFileDownloadTime() != 0)
					setSonyFileDownloadTime(other.getSonyFileDownloadTime());
				if (!other.getSonyAgpsMd5().isEmpty()) {
					this.sonyAgpsMd5_ = other.sonyAgpsMd5_;
					onChanged();
				}
				if (!other.getAlmFileName().isEmpty()) {
					this.almFileName_ = other.almFileName_;
					onChanged();
				}
				if (!other.getAlmSha().isEmpty()) {
					this.almSha_ = other.almSha_;
					onChanged();
				}
				if (other.getAlmDownloadTime() != 0)
					setAlmDownloadTime(other.getAlmDownloadTime());
				if (!other.getSonyAgpsUrl3().isEmpty()) {
					this.sonyAgpsUrl3_ = other.sonyAgpsUrl3_;
					onChanged();
				}
				if (!other.getSonyAgpsMd53().isEmpty()) {
					this.sonyAgpsMd53_ = other.sonyAgpsMd53_;
					onChanged();
				}
				if (!other.getMtkAgpsUrl1().isEmpty()) {
					this.mtkAgpsUrl1_ = other.mtkAgpsUrl1_;
					onChanged();
				}
				if (other.getMtkFileDownloadTime1() != 0)
					setMtkFileDownloadTime1(other.getMtkFileDownloadTime1());
				if (!other.getMtkAgpsMd51().isEmpty()) {
					this.mtkAgpsMd51_ = other.mtkAgpsMd51_;
					onChanged();
				}
				if (!other.getMtkAgpsUrl2().isEmpty()) {
					this.mtkAgpsUrl2_ = other.mtkAgpsUrl2_;
					onChanged();
				}
				if (other.getMtkFileDownloadTime2() != 0)
					setMtkFileDownloadTime2(other.getMtkFileDownloadTime2());
				if (!other.getMtkAgpsMd52().isEmpty()) {
					this.mtkAgpsMd52_ = other.mtkAgpsMd52_;
					onChanged();
				}
				onChanged();
				return this;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				AgpsLocalSync.AgpsLocalSyncResponse unfinished = null;
				try {
					AgpsLocalSync.AgpsLocalSyncResponse parsed = AgpsLocalSyncResponse.PARSER.parsePartialFrom(input, extensionRegistry);
					if (parsed != null)
						mergeFrom(parsed);
					return this;
				} catch (InvalidProtocolBufferException e) {
					unfinished = (AgpsLocalSyncResponse) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (unfinished != null)
						mergeFrom(unfinished);
				}
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof AgpsLocalSync.AgpsLocalSyncResponse))
					return mergeFrom((AgpsLocalSync.AgpsLocalSyncResponse) other);
				super.mergeFrom(other);
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}

			public Builder setAgpsUrl(String value) {
				if (value == null)
					throw new NullPointerException();
				this.agpsUrl_ = value;
				onChanged();
				return this;
			}

			public Builder setAgpsUrlBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.agpsUrl_ = value;
				onChanged();
				return this;
			}

			public Builder setAlmDownloadTime(int value) {
				this.almDownloadTime_ = value;
				onChanged();
				return this;
			}

			public Builder setAlmFileName(String value) {
				if (value == null)
					throw new NullPointerException();
				this.almFileName_ = value;
				onChanged();
				return this;
			}

			public Builder setAlmFileNameBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.almFileName_ = value;
				onChanged();
				return this;
			}

			public Builder setAlmSha(String value) {
				if (value == null)
					throw new NullPointerException();
				this.almSha_ = value;
				onChanged();
				return this;
			}

			public Builder setAlmShaBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.almSha_ = value;
				onChanged();
				return this;
			}

			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}

			public Builder setFileDownloadTime(int value) {
				this.fileDownloadTime_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsMd51(String value) {
				if (value == null)
					throw new NullPointerException();
				this.mtkAgpsMd51_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsMd51Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.mtkAgpsMd51_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsMd52(String value) {
				if (value == null)
					throw new NullPointerException();
				this.mtkAgpsMd52_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsMd52Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.mtkAgpsMd52_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsUrl1(String value) {
				if (value == null)
					throw new NullPointerException();
				this.mtkAgpsUrl1_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsUrl1Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.mtkAgpsUrl1_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsUrl2(String value) {
				if (value == null)
					throw new NullPointerException();
				this.mtkAgpsUrl2_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkAgpsUrl2Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.mtkAgpsUrl2_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkFileDownloadTime1(int value) {
				this.mtkFileDownloadTime1_ = value;
				onChanged();
				return this;
			}

			public Builder setMtkFileDownloadTime2(int value) {
				this.mtkFileDownloadTime2_ = value;
				onChanged();
				return this;
			}

			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			public Builder setSonyAgpsMd5(String value) {
				if (value == null)
					throw new NullPointerException();
				this.sonyAgpsMd5_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsMd53(String value) {
				if (value == null)
					throw new NullPointerException();
				this.sonyAgpsMd53_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsMd53Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.sonyAgpsMd53_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsMd5Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.sonyAgpsMd5_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsUrl(String value) {
				if (value == null)
					throw new NullPointerException();
				this.sonyAgpsUrl_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsUrl3(String value) {
				if (value == null)
					throw new NullPointerException();
				this.sonyAgpsUrl3_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsUrl3Bytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.sonyAgpsUrl3_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyAgpsUrlBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.sonyAgpsUrl_ = value;
				onChanged();
				return this;
			}

			public Builder setSonyFileDownloadTime(int value) {
				this.sonyFileDownloadTime_ = value;
				onChanged();
				return this;
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	public static abstract interface AgpsLocalSyncResponseOrBuilder extends MessageOrBuilder {
		public abstract String getAgpsUrl();

		public abstract ByteString getAgpsUrlBytes();

		public abstract int getAlmDownloadTime();

		public abstract String getAlmFileName();

		public abstract ByteString getAlmFileNameBytes();

		public abstract String getAlmSha();

		public abstract ByteString getAlmShaBytes();

		public abstract int getFileDownloadTime();

		public abstract String getMtkAgpsMd51();

		public abstract ByteString getMtkAgpsMd51Bytes();

		public abstract String getMtkAgpsMd52();

		public abstract ByteString getMtkAgpsMd52Bytes();

		public abstract String getMtkAgpsUrl1();

		public abstract ByteString getMtkAgpsUrl1Bytes();

		public abstract String getMtkAgpsUrl2();

		public abstract ByteString getMtkAgpsUrl2Bytes();

		public abstract int getMtkFileDownloadTime1();

		public abstract int getMtkFileDownloadTime2();

		public abstract String getSonyAgpsMd5();

		public abstract String getSonyAgpsMd53();

		public abstract ByteString getSonyAgpsMd53Bytes();

		public abstract ByteString getSonyAgpsMd5Bytes();

		public abstract String getSonyAgpsUrl();

		public abstract String getSonyAgpsUrl3();

		public abstract ByteString getSonyAgpsUrl3Bytes();

		public abstract ByteString getSonyAgpsUrlBytes();

		public abstract int getSonyFileDownloadTime();
	}
}
