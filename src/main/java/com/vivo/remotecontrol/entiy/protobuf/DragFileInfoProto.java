package com.vivo.remotecontrol.entiy.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DragFileInfoProto {
   private DragFileInfoProto() {}

   public static void registerAllExtensions(
           ExtensionRegistryLite registry) {
   }
   
   public interface DragFileInfoOrBuilder extends
           MessageLiteOrBuilder {
	   @Override
	   MessageLite getDefaultInstanceForType();

	   java.util.List<String>
	   getFilePathsList();
       int getFilePathsCount();
       String getFilePaths(int index);
	   com.google.protobuf.ByteString getFilePathsBytes(int index);

	   boolean hasThumbnailData();
	   com.google.protobuf.ByteString getThumbnailData();

	   @Override
	   boolean isInitialized();
   }
   
   public static final class DragFileInfo extends
     com.google.protobuf.GeneratedMessageLite<
       DragFileInfo, DragFileInfo.Builder> implements
         DragFileInfoOrBuilder {

	private DragFileInfo() {
		thumbnailData_ = com.google.protobuf.ByteString.EMPTY;
		filePaths_ = GeneratedMessageLite.emptyProtobufList();
	}

	public static final int FILE_PATHS_FIELD_NUMBER = 1;
	private com.google.protobuf.Internal.ProtobufList<String> filePaths_;

	@Override
	public java.util.List<String>
	getFilePathsList() {
		return filePaths_;
	}

	@Override
	public int getFilePathsCount() {
		return filePaths_.size();
	}

	@Override
	public String getFilePaths(int index) {
		return filePaths_.get(index);
	}

	@Override
	public com.google.protobuf.ByteString getFilePathsBytes(int index) {
		return com.google.protobuf.ByteString.copyFromUtf8(
				filePaths_.get(index));
	}
	private void ensureFilePathsIsMutable() {
		com.google.protobuf.Internal.ProtobufList<String> tmp =
				filePaths_;
		if (!tmp.isModifiable()) {
			filePaths_ =
					mutableCopy(tmp);
		}
	}

	private void setFilePaths(
			int index, String value) {
        if (value == null)
			throw new NullPointerException();
		ensureFilePathsIsMutable();
		filePaths_.set(index, value);
	}

	private void addFilePaths(
			String value) {
		if (value == null)
			throw new NullPointerException();
		ensureFilePathsIsMutable();
		filePaths_.add(value);
	}

	private void addFilePathsBytes(
			com.google.protobuf.ByteString value) {
		ensureFilePathsIsMutable();
		filePaths_.add(value.toStringUtf8());
	}
	private void addAllFilePaths(
			Iterable<String> values) {
		ensureFilePathsIsMutable();
		com.google.protobuf.AbstractMessageLite.addAll(
				values, filePaths_);
	}

	private void clearFilePaths() {
		filePaths_ = GeneratedMessageLite.emptyProtobufList();
	}

	public static final int THUMBNAIL_DATA_FIELD_NUMBER = 2;
	private com.google.protobuf.ByteString thumbnailData_;


	@Override
	public boolean hasThumbnailData() {
		return ((bitField0_ & 0x00000001) != 0);
	}

	@Override
	public com.google.protobuf.ByteString getThumbnailData() {
		return thumbnailData_;
	}

	private void setThumbnailData(
			com.google.protobuf.ByteString value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000001;
		thumbnailData_ = value;
    }
	@SuppressWarnings("unused")
	private void clearThumbnailData() {
		bitField0_ = (bitField0_ & ~0x00000001);
		thumbnailData_ = getDefaultInstance().getThumbnailData();
	}

	public static DragFileInfo parseFrom(
			java.nio.ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static DragFileInfo parseFrom(
			java.nio.ByteBuffer data,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static DragFileInfo parseFrom(
			com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static DragFileInfo parseFrom(
			com.google.protobuf.ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static DragFileInfo parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static DragFileInfo parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static DragFileInfo parseFrom(java.io.InputStream input)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static DragFileInfo parseFrom(
			java.io.InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static DragFileInfo parseFrom(CodedInputStream input)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static DragFileInfo parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static DragFileInfo parseDelimitedFrom(java.io.InputStream input)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}
	public static DragFileInfo parseDelimitedFrom(
			java.io.InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Builder newBuilder() {
		return (Builder) DEFAULT_INSTANCE.createBuilder();
	}
	public static Builder newBuilder(DragFileInfo prototype) {
		return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Builder for {@code DragFileInfo}.
	 */
	public static final class Builder extends
			com.google.protobuf.GeneratedMessageLite.Builder<
					DragFileInfo, Builder> implements
			DragFileInfoOrBuilder {
		// Construct using DragFileInfoProto.DragFileInfo.newBuilder()
		private Builder() {
			super(DEFAULT_INSTANCE);
		}

		@Override
		public java.util.List<String>
		getFilePathsList() {
			return java.util.Collections.unmodifiableList(
					instance.getFilePathsList());
		}

		@Override
		public int getFilePathsCount() {
			return instance.getFilePathsCount();
		}
		@Override
		public String getFilePaths(int index) {
			return instance.getFilePaths(index);
		}
		@Override
		public com.google.protobuf.ByteString getFilePathsBytes(int index) {
			return instance.getFilePathsBytes(index);
		}
        public Builder setFilePaths(
				int index, String value) {
			copyOnWrite();
			instance.setFilePaths(index, value);
			return this;
		}

		public Builder addFilePaths(
				String value) {
			copyOnWrite();
			instance.addFilePaths(value);
			return this;
		}

		public Builder addFilePathsBytes(
				com.google.protobuf.ByteString value) {
			copyOnWrite();
			instance.addFilePathsBytes(value);
			return this;
		}

		public Builder addAllFilePaths(
				Iterable<String> values) {
			copyOnWrite();
			instance.addAllFilePaths(values);
			return this;
		}

		public Builder clearFilePaths() {
			copyOnWrite();
			instance.clearFilePaths();
			return this;
		}

		@Override
		public boolean hasThumbnailData() {
			return instance.hasThumbnailData();
		}
		@Override
		public com.google.protobuf.ByteString getThumbnailData() {
			return instance.getThumbnailData();
		}
		public Builder setThumbnailData(com.google.protobuf.ByteString value) {
			copyOnWrite();
			instance.setThumbnailData(value);
			return this;
		}
		@SuppressWarnings("unused")
		public Builder clearThumbnailData() {
			copyOnWrite();
			instance.clearThumbnailData();
			return this;
		}
	}
	@Override
	@SuppressWarnings("unchecked")
	public final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new DragFileInfo();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case BUILD_MESSAGE_INFO: {
				Object[] objects = new Object[] {
						"bitField0_",
						"filePaths_",
						"thumbnailData_",
				};
				String info =
						"\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0001" +
								"\u0001\u001a\u0002\u150a\u0000";
				return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				Parser parser = PARSER;
				if (parser == null) {
					synchronized (DragFileInfo.class) {
						parser = PARSER;
						if (parser == null) {
							parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				return memoizedIsInitialized;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
				return null;
			}
		}
		throw new UnsupportedOperationException();
	}

	private int bitField0_;
	private byte memoizedIsInitialized = 2;
	private static final DragFileInfo DEFAULT_INSTANCE;

	static {
           DragFileInfo defaultInstance = new DragFileInfo();
           DEFAULT_INSTANCE = defaultInstance;
           GeneratedMessageLite.registerDefaultInstance(
                   DragFileInfo.class, defaultInstance);
         }

   public static DragFileInfo getDefaultInstance() {
     return DEFAULT_INSTANCE;
   }

   private static volatile Parser<DragFileInfo> PARSER;

   public static Parser<DragFileInfo> parser() {
     return DEFAULT_INSTANCE.getParserForType();
   }
    }
}
