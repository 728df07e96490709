package app.animation6;

import rxui.math.AmplitudeMath;
import rxui.math.ResonanceMath;

public class SpringConfig {

    /**
     * Mode 0, tension 176, friction 26; stiffness and damping stay 0.
     */
    public static SpringConfig DEFAULT_SPRING = new SpringConfig(176, 26);

    public double tension;//张力

    public double friction;//摩擦力
    //恢复的过程中，张力和摩擦力
    public double stiffness;//刚度

    public double damping;//减幅

    public double frequency;//频率 震频

    public double dampingRatio;//减幅系数

    /**
     * 0 when built from tension and friction, 1 from stiffness and damping.
     */
    public int mode;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
        this.mode = 0;
    }

    /**
     * The mode argument is ignored; mode is always set to 1.
     */
    public SpringConfig(double stiffness, double damping, int mode) {
        this.stiffness = stiffness;
        this.damping = damping;
        this.mode = 1;
    }

    /**
     * Initialize a mode = 1 SpringConfig, all of whose values are derived
     * from the parameters you pass in.
     *
     * @param damping   the Spring damping coefficient
     * @param stiffness the spring stiffness coefficient
     * @return A new SpringConfig
     */
    public static SpringConfig fromStiffnessAndDamping(double damping, double stiffness) {
        SpringConfig springConfig = new SpringConfig(stiffness, damping, 1);
        // frequency must be computed first because dampingRatio is derived from it. tension and
        // friction are also filled, so a mode 1 config carries both pairs.
        springConfig.frequency = ResonanceMath.computeAndStore(springConfig.stiffness, springConfig.damping);//固有震频
        springConfig.dampingRatio = ResonanceMath.computeExcess(springConfig.stiffness, springConfig.frequency);//阻尼系数
        //统一一下两个数子的单位
        springConfig.tension = AmplitudeMath.identity(springConfig.stiffness);
        springConfig.friction = AmplitudeMath.scaleBySqrt(springConfig.damping, springConfig.stiffness);
        return springConfig;
    }

    @Override
    public String toString() {
        return "tension,friction=[" + tension + "," +
                friction +
                "]stiffness,damping=[" + stiffness + "," +
                damping + "]";
    }


}
