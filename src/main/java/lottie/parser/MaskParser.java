/*
 * Reads one mask object from a Lottie JSON stream, turning its mode letter, shape path, opacity
 * and inverted flag into a model.ConnectionInfoHolder. Keys may come in any order, and unknown
 * keys are skipped with their values.
 */
package lottie.parser;

import com.airbnb.lottie.LottieComposition;

import java.io.EOFException;

/**
 * Lottie 蒙版数据解析器。
 * 解析具体的蒙版数据（如蒙版模式、形状路径和不透明度）。
 */
public abstract class MaskParser {

  /**
   * 从 JSON 流中解析蒙版数据。
   * 包括蒙版模式检测、路径形状及不透明度的解析。
   *
   * @param reader Lottie JSON 流读取器
   * @param composition 当前 Lottie 动画上下文
   * @return 解析后的蒙版数据模型
   * @throws EOFException 读取异常
   * @throws jsonreader.ActivitySplitStack 数据格式异常
   */
  public static model.ConnectionInfoHolder parse(jsonreader.AnimationBase reader, LottieComposition composition)
      throws EOFException, jsonreader.ActivitySplitStack {
    model.ConnectionInfoHolder.AttrsParser maskMode = null;
    animatable.ConnectionInfoHolder maskPath = null;
    animatable.PathKeyframes opacity = null;
    boolean inverted = false;

    // Unlike MaskHeaderParser, this opens and closes the object itself, so the reader must sit
    // right before it.
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "mode":
          // Letters a, s, n and i map to add, subtract, none and intersect; any other letter is
          // logged and falls back to add.
          switch (reader.nextString()) {
            case "a":
              maskMode = model.ConnectionInfoHolder.AttrsParser.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = model.ConnectionInfoHolder.AttrsParser.MASK_MODE_SUBTRACT;
              break;
            case "n":
              maskMode = model.ConnectionInfoHolder.AttrsParser.MASK_MODE_NONE;
              break;
            case "i":
              // Intersect also records a warning on the composition, where it can be read later.
              composition.addWarning(
                  "Animation contains intersect masks. They are not supported but will be treated"
                      + " like add masks.");
              maskMode = model.ConnectionInfoHolder.AttrsParser.MASK_MODE_INTERSECT;
              break;
            default:
              utils.LottieLogger
                  .warning("Unknown mask mode " + name + ". Defaulting to Add.");
              maskMode = model.ConnectionInfoHolder.AttrsParser.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = AnimatableValueParser.parseShapeData(reader, composition);
          break;
        case "o":
          // Opacity is parsed as animatable integer keyframes.
          opacity = AnimatableValueParser.parseInteger(reader, composition);
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    // Keys absent from the object leave mode, path and opacity null and inverted false.
    return new model.ConnectionInfoHolder(maskMode, maskPath, opacity, inverted);
  }
}
