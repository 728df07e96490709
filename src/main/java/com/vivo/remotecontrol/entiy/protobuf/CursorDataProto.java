package com.vivo.remotecontrol.entiy.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CursorDataProto {
   private CursorDataProto() {}

   public static void registerAllExtensions(
           ExtensionRegistryLite registry) {
   }
   
   public interface CursorDataOrBuilder extends
           MessageLiteOrBuilder {
	   @Override
	   MessageLite getDefaultInstanceForType();

	   String getType();
	   com.google.protobuf.ByteString
	   getTypeBytes();

	   com.google.protobuf.ByteString getIcon();

	   int getSize();

	   int getHotX();

	   int getHotY();

	   @Override
	   boolean isInitialized();
   }
   
   public static final class CursorData extends
     com.google.protobuf.GeneratedMessageLite<
       CursorData, CursorData.Builder> implements
         CursorDataOrBuilder {

	private CursorData() {
		type_ = "";
		icon_ = com.google.protobuf.ByteString.EMPTY;
	}

	public static final int TYPE_FIELD_NUMBER = 1;
	private String type_;

	@Override
	public String getType() {
		return type_;
	}
	private void setType(
			String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		
		type_ = value;
	}
	@SuppressWarnings("unused")
	private void clearType() {
		
		type_ = getDefaultInstance().getType();
	}
	@Override
	public com.google.protobuf.ByteString
	getTypeBytes() {
		return com.google.protobuf.ByteString.copyFromUtf8(type_);
	}
	private void setTypeBytes(
			com.google.protobuf.ByteString value) {
		com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
		type_ = value.toStringUtf8();
	}


	public static final int ICON_FIELD_NUMBER = 2;
	private com.google.protobuf.ByteString icon_;
	@Override
	public com.google.protobuf.ByteString getIcon() {
		return icon_;
	}

	private void setIcon(com.google.protobuf.ByteString value) {
		if (value == null) {
			throw new NullPointerException();
		}


		icon_ = value;
	}

	@SuppressWarnings("unused")
	private void clearIcon() {

		icon_ = getDefaultInstance().getIcon();
	}


	public static final int SIZE_FIELD_NUMBER = 3;
	private int size_;
	@Override
	public int getSize() {
		return size_;
	}

	private void setSize(int value) {

		size_ = value;
	}

	@SuppressWarnings("unused")
	private void clearSize() {

		size_ = 0;
	}


	public static final int HOTX_FIELD_NUMBER = 4;
	private int hotX_;
	@Override
	public int getHotX() {
		return hotX_;
	}

	private void setHotX(int value) {

		hotX_ = value;
	}

	@SuppressWarnings("unused")
	private void clearHotX() {

		hotX_ = 0;
	}


	public static final int HOTY_FIELD_NUMBER = 5;
	private int hotY_;
	@Override
	public int getHotY() {
		return hotY_;
	}

	private void setHotY(int value) {

		hotY_ = value;
	}

	@SuppressWarnings("unused")
	private void clearHotY() {

		hotY_ = 0;
	}

	public static CursorData parseFrom(
			java.nio.ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static CursorData parseFrom(
			java.nio.ByteBuffer data,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static CursorData parseFrom(
			com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static CursorData parseFrom(
			com.google.protobuf.ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static CursorData parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static CursorData parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static CursorData parseFrom(java.io.InputStream input)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static CursorData parseFrom(
			java.io.InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static CursorData parseFrom(CodedInputStream input)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static CursorData parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return com.google.protobuf.GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static CursorData parseDelimitedFrom(java.io.InputStream input)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}
	public static CursorData parseDelimitedFrom(
			java.io.InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Builder newBuilder() {
		return (Builder) DEFAULT_INSTANCE.createBuilder();
	}
	public static Builder newBuilder(CursorData prototype) {
		return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Builder for {@code CursorData}.
	 */
	public static final class Builder extends
			com.google.protobuf.GeneratedMessageLite.Builder<
					CursorData, Builder> implements
			CursorDataOrBuilder {
		// Construct using CursorDataProto.CursorData.newBuilder()
		private Builder() {
			super(DEFAULT_INSTANCE);
		}


		@Override
		public String getType() {
			return instance.getType();
		}
        public Builder setType(String value) {
			copyOnWrite();
			instance.setType(value);
			return this;
		}

		@Override
		public com.google.protobuf.ByteString
		getTypeBytes() {
			return instance.getTypeBytes();
		}
		public Builder setTypeBytes(
				com.google.protobuf.ByteString value) {
			copyOnWrite();
			instance.setTypeBytes(value);
			return this;
		}
		@SuppressWarnings("unused")
		public Builder clearType() {
			copyOnWrite();
			instance.clearType();
			return this;
		}

		@Override
		public com.google.protobuf.ByteString getIcon() {
			return instance.getIcon();
		}
		public Builder setIcon(com.google.protobuf.ByteString value) {
			copyOnWrite();
			instance.setIcon(value);
			return this;
		}
		@SuppressWarnings("unused")
		public Builder clearIcon() {
			copyOnWrite();
			instance.clearIcon();
			return this;
		}


		@Override
		public int getSize() {
			return instance.getSize();
		}
		public Builder setSize(int value) {
			copyOnWrite();
			instance.setSize(value);
			return this;
		}
		@SuppressWarnings("unused")
		public Builder clearSize() {
			copyOnWrite();
			instance.clearSize();
			return this;
		}


		@Override
		public int getHotX() {
			return instance.getHotX();
		}
		public Builder setHotX(int value) {
			copyOnWrite();
			instance.setHotX(value);
			return this;
		}
		@SuppressWarnings("unused")
		public Builder clearHotX() {
			copyOnWrite();
			instance.clearHotX();
			return this;
		}


		@Override
		public int getHotY() {
			return instance.getHotY();
		}
		public Builder setHotY(int value) {
			copyOnWrite();
			instance.setHotY(value);
			return this;
		}
		@SuppressWarnings("unused")
		public Builder clearHotY() {
			copyOnWrite();
			instance.clearHotY();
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
				return new CursorData();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case BUILD_MESSAGE_INFO: {
				Object[] objects = new Object[] {
						"type_",
						"icon_",
						"size_",
						"hotX_",
						"hotY_",
				};
				String info =
						"\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208" +
								"\u0002\n\u0003\u0004\u0004\u0004\u0005\u0004";
				return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				Parser parser = PARSER;
				if (parser == null) {
					synchronized (CursorData.class) {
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
				return (byte) 1;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				return null;
			}
		}
		throw new UnsupportedOperationException();
	}

	private static final CursorData DEFAULT_INSTANCE;

	static {
           CursorData defaultInstance = new CursorData();
           DEFAULT_INSTANCE = defaultInstance;
           GeneratedMessageLite.registerDefaultInstance(
                   CursorData.class, defaultInstance);
         }

   public static CursorData getDefaultInstance() {
     return DEFAULT_INSTANCE;
   }

   private static volatile Parser<CursorData> PARSER;

   public static Parser<CursorData> parser() {
     return DEFAULT_INSTANCE.getParserForType();
   }
   }
}
