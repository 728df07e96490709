package lottie.parser;

import com.airbnb.lottie.LottieComposition;

import java.io.EOFException;

/**
 * 路径关键帧解析器。
 */
public abstract class ContentGroupParser {
  /**
   * 解析路径关键帧数据。
   *
   * @param reader Lottie JSON 流读取器
   * @param composition 当前 Lottie 动画上下文
   * @return 解析后的关键帧对象
   * @throws EOFException 读取异常
   * @throws jsonreader.ActivitySplitStack 数据格式异常
   */
  public static animation.ConnectionHelper parse(jsonreader.AnimationBase reader, LottieComposition composition)
      throws EOFException, jsonreader.ActivitySplitStack {
    // isArray is true only when the next token starts an object. It is passed on to KeyframeParser
    // as given.
    final boolean isArray =
        reader.peek() == jsonreader.AnimationBase.ActivitySplitStack.BEGIN_OBJECT;

    // dpScale is passed as the scale for the parsed path values.
    value.Keyframe v = KeyframeParser.parse(reader, composition, utils.ConnectionInfoHolder.dpScale(), PathParser.INSTANCE, isArray, false);

    return new animation.ConnectionHelper(composition, v);
  }
}
