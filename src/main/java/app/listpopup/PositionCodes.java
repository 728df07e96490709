/*
 * Maps extended position codes onto internal values: 12/22 to 0, 13/23 to 1, 10/20 to 4, 11/21 to
 * 5, 16 to 3, 14 to 5, 15 to 1. Any other value passes through, so 17 stays 17.
 */
package app.listpopup;

/**
 * 位置编码静态工具类，用于将扩展编码转换为内部统一数值
 */
public abstract class PositionCodes {

    public static int toCodeValue(int p) {
        switch (p) {
            case 12:
            case 22:
                return 0;
            case 13:
            case 23:
                return 1;
            case 10:
            case 20:
                return 4;
            case 11:
            case 21:
                return 5;
            case 16:
                return 3;
            case 14:
                return 5;
            case 15:
                return 1;
            default:
                return p;
        }
    }

}
