package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * 过渡效果工厂
 *
 */
public interface TransitionFactory {
  /**
   * 构建过渡效果
   */
  Transition2 build(DataSource dataSource, boolean isFirstResource);
}
