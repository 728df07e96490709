/*
 * Lists each message kind with the string that stands for it, read through value or value();
 * allTypes returns a new array holding every constant in declaration order.
 */
package app.command;

public enum MessageType {
    OPEN("open"),
    SENDMESSAGE("msg"),
    CLOSE("close"),
    SWITCHTYPE("switchType"),
    PING("ping"),
    PONG("pong"),
    PCPROCESSCHANGE("pcProcessChange"),
    NOTIFICATION("notification"),
    ERROR("error"),
    DATA_TRANSFER("dataTransfer"),  // 数据传输
    FILE_TRANSFER("fileTransfer"),  // 文件传输

    ACCOUNT_AUTH("accountAuth"),  // 账号验证
    PRE_OPEN("preOpen");

    public final String value;

    MessageType(String value) {
        this.value = value;
    }

    /**
     * Builds a fresh array on each call, so callers may change it freely; a new constant must also
     * be added here by hand.
     */
    public static MessageType[] allTypes() {
        return new MessageType[]{OPEN, SENDMESSAGE, CLOSE, SWITCHTYPE, PING,
        PONG, PCPROCESSCHANGE, NOTIFICATION, ERROR, DATA_TRANSFER, FILE_TRANSFER,
        ACCOUNT_AUTH, PRE_OPEN};
    }

    public String value() {
        return this.value;
    }
}
