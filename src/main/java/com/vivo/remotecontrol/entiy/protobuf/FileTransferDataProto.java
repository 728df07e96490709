package com.vivo.remotecontrol.entiy.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FileTransferDataProto {

    public interface FileTransferDataOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        ByteString getFiles();

        int getIndex();

        String getMd5();

        ByteString getMd5Bytes();

        String getPath();

        ByteString getPathBytes();

        int getSize();

        String getType();

        ByteString getTypeBytes();

        @Override
        boolean isInitialized();
    }

    private FileTransferDataProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class FileTransferData extends GeneratedMessageLite implements FileTransferDataOrBuilder {
        private static final FileTransferData DEFAULT_INSTANCE = new FileTransferData();
        public static final int FILES_FIELD_NUMBER = 6;
        public static final int INDEX_FIELD_NUMBER = 4;
        public static final int MD5_FIELD_NUMBER = 3;
        private static volatile Parser PARSER = null;
        public static final int PATH_FIELD_NUMBER = 2;
        public static final int SIZE_FIELD_NUMBER = 5;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int index_;
        private int size_;
        private String type_ = "";
        private String path_ = "";
        private String md5_ = "";
        private ByteString files_ = ByteString.EMPTY;

        static {
            GeneratedMessageLite.registerDefaultInstance(FileTransferData.class, DEFAULT_INSTANCE);
        }

        private FileTransferData() {
        }

        public static void clearFiles2(FileTransferData fileTransferData) {
            fileTransferData.clearFiles();
        }

        public static void clearIndex2(FileTransferData fileTransferData) {
            fileTransferData.clearIndex();
        }

        public static void clearMd52(FileTransferData fileTransferData) {
            fileTransferData.clearMd5();
        }

        public static void clearPath2(FileTransferData fileTransferData) {
            fileTransferData.clearPath();
        }

        public static void clearSize2(FileTransferData fileTransferData) {
            fileTransferData.clearSize();
        }

        public static void clearType2(FileTransferData fileTransferData) {
            fileTransferData.clearType();
        }

        public static FileTransferData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static void setFiles2(FileTransferData fileTransferData, ByteString byteString) {
            fileTransferData.setFiles(byteString);
        }

        public static void setIndex2(FileTransferData fileTransferData, int i) {
            fileTransferData.setIndex(i);
        }

        public static void setMd52(FileTransferData fileTransferData, String str) {
            fileTransferData.setMd5(str);
        }

        public static void setMd5Bytes2(FileTransferData fileTransferData, ByteString byteString) {
            fileTransferData.setMd5Bytes(byteString);
        }

        public static void setPath2(FileTransferData fileTransferData, String str) {
            fileTransferData.setPath(str);
        }

        public static void setPathBytes2(FileTransferData fileTransferData, ByteString byteString) {
            fileTransferData.setPathBytes(byteString);
        }

        public static void setSize2(FileTransferData fileTransferData, int i) {
            fileTransferData.setSize(i);
        }

        public static void setType2(FileTransferData fileTransferData, String str) {
            fileTransferData.setType(str);
        }

        public static void setTypeBytes2(FileTransferData fileTransferData, ByteString byteString) {
            fileTransferData.setTypeBytes(byteString);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder implements FileTransferDataOrBuilder {
            public Builder(BuilderMarker builderMarker) {
                this();
            }

            private Builder() {
                super(FileTransferData.getDefaultInstanceForBuilder());
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public String getType() {
                return ((FileTransferData) this.instance).getType();
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public ByteString getTypeBytes() {
                return ((FileTransferData) this.instance).getTypeBytes();
            }

            public Builder setType(String str) {
                copyOnWrite();
                FileTransferData.setType2((FileTransferData) this.instance, str);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                FileTransferData.clearType2((FileTransferData) this.instance);
                return this;
            }

            public Builder setTypeBytes(ByteString byteString) {
                copyOnWrite();
                FileTransferData.setTypeBytes2((FileTransferData) this.instance, byteString);
                return this;
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public String getPath() {
                return ((FileTransferData) this.instance).getPath();
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public ByteString getPathBytes() {
                return ((FileTransferData) this.instance).getPathBytes();
            }

            public Builder setPath(String str) {
                copyOnWrite();
                FileTransferData.setPath2((FileTransferData) this.instance, str);
                return this;
            }

            public Builder clearPath() {
                copyOnWrite();
                FileTransferData.clearPath2((FileTransferData) this.instance);
                return this;
            }

            public Builder setPathBytes(ByteString byteString) {
                copyOnWrite();
                FileTransferData.setPathBytes2((FileTransferData) this.instance, byteString);
                return this;
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public String getMd5() {
                return ((FileTransferData) this.instance).getMd5();
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public ByteString getMd5Bytes() {
                return ((FileTransferData) this.instance).getMd5Bytes();
            }

            public Builder setMd5(String str) {
                copyOnWrite();
                FileTransferData.setMd52((FileTransferData) this.instance, str);
                return this;
            }

            public Builder clearMd5() {
                copyOnWrite();
                FileTransferData.clearMd52((FileTransferData) this.instance);
                return this;
            }

            public Builder setMd5Bytes(ByteString byteString) {
                copyOnWrite();
                FileTransferData.setMd5Bytes2((FileTransferData) this.instance, byteString);
                return this;
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public int getIndex() {
                return ((FileTransferData) this.instance).getIndex();
            }

            public Builder setIndex(int i) {
                copyOnWrite();
                FileTransferData.setIndex2((FileTransferData) this.instance, i);
                return this;
            }

            public Builder clearIndex() {
                copyOnWrite();
                FileTransferData.clearIndex2((FileTransferData) this.instance);
                return this;
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public int getSize() {
                return ((FileTransferData) this.instance).getSize();
            }

            public Builder setSize(int i) {
                copyOnWrite();
                FileTransferData.setSize2((FileTransferData) this.instance, i);
                return this;
            }

            public Builder clearSize() {
                copyOnWrite();
                FileTransferData.clearSize2((FileTransferData) this.instance);
                return this;
            }

            @Override // com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferDataOrBuilder
            public ByteString getFiles() {
                return ((FileTransferData) this.instance).getFiles();
            }

            public Builder setFiles(ByteString byteString) {
                copyOnWrite();
                FileTransferData.setFiles2((FileTransferData) this.instance, byteString);
                return this;
            }

            public Builder clearFiles() {
                copyOnWrite();
                FileTransferData.clearFiles2((FileTransferData) this.instance);
                return this;
            }
        }

        public static FileTransferData getDefaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public String getType() {
            return this.type_;
        }

        @Override
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        private void setType(String str) {
            str.getClass();
            this.type_ = str;
        }

        private void setTypeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.type_ = byteString.toStringUtf8();
        }

        @Override
        public String getPath() {
            return this.path_;
        }

        @Override
        public ByteString getPathBytes() {
            return ByteString.copyFromUtf8(this.path_);
        }

        private void clearPath() {
            this.path_ = getDefaultInstance().getPath();
        }

        private void setPath(String str) {
            str.getClass();
            this.path_ = str;
        }

        private void setPathBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.path_ = byteString.toStringUtf8();
        }

        @Override
        public String getMd5() {
            return this.md5_;
        }

        @Override
        public ByteString getMd5Bytes() {
            return ByteString.copyFromUtf8(this.md5_);
        }

        private void clearMd5() {
            this.md5_ = getDefaultInstance().getMd5();
        }

        private void setMd5(String str) {
            str.getClass();
            this.md5_ = str;
        }

        private void setMd5Bytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.md5_ = byteString.toStringUtf8();
        }

        @Override
        public int getIndex() {
            return this.index_;
        }

        private void clearIndex() {
            this.index_ = 0;
        }

        private void setIndex(int i) {
            this.index_ = i;
        }

        @Override
        public int getSize() {
            return this.size_;
        }

        private void clearSize() {
            this.size_ = 0;
        }

        private void setSize(int i) {
            this.size_ = i;
        }

        @Override
        public ByteString getFiles() {
            return this.files_;
        }

        private void clearFiles() {
            this.files_ = getDefaultInstance().getFiles();
        }

        private void setFiles(ByteString byteString) {
            byteString.getClass();
            this.files_ = byteString;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(FileTransferData fileTransferData) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(fileTransferData);
        }

        public static FileTransferData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static FileTransferData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static FileTransferData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static FileTransferData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static FileTransferData parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static FileTransferData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static FileTransferData parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static FileTransferData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static FileTransferData parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static FileTransferData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static FileTransferData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static FileTransferData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (FileTransferData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new FileTransferData();
                case NEW_BUILDER:
                    return new Builder(null);
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = {"type_", "path_", "md5_", "index_", "size_", "files_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0004\u0005\u0004\u0006\n", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (FileTransferData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
