/*
 * Reads the name, mode and hidden flag of one object from a Lottie JSON stream into a
 * model.ConnectionHelper.
 */
package lottie.parser;

import java.io.EOFException;

/**
 * 解析包含名称、模式和隐藏标记的对象，对应的返回模型为 {@link model.ConnectionHelper}。
 */
public abstract class MaskHeaderParser {
  /** 用于匹配 JSON 中的字段名 */
  public static final jsonreader.AnimationBase.AttrsParser NAMES = jsonreader.AnimationBase.AttrsParser.of("nm", "mm", "hd");

  /**
   * 解析数据流。
   *
   * @param reader Lottie JSON 流读取器
   * @return 解析后的模型对象
   * @throws EOFException 读取异常
   * @throws jsonreader.ActivitySplitStack 数据格式异常
   */
  public static model.ConnectionHelper parse(jsonreader.AnimationBase reader) throws EOFException, jsonreader.ActivitySplitStack {
    model.ConnectionHelper.AttrsParser mode = null;
    String name = null;
    boolean hidden = false;

    // There is no beginObject or endObject here, so the caller must already be inside the object
    // and must close it afterwards.
    while (reader.hasNext()) {
      // selectName gives the index into NAMES (0 nm, 1 mm, 2 hd); any other key is skipped with
      // its value.
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          mode = model.ConnectionHelper.AttrsParser.forId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // Missing keys leave name and mode null and hidden false.
    return new model.ConnectionHelper(name, mode, hidden);
  }
}
