/*
 * Holds the uniforms of one shader program in a concurrent map keyed by name. The constructor
 * parses the program's sources and creates an entry with a GL location and default value for each
 * float, vec2 or vec3 uniform. release deletes the program and then runs the task of every
 * task-type entry in the map.
 */
package glrender;

import app.diag.GlesWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 着色器 uniform 变量集合
 */
public class UniformSet {
    public ConcurrentHashMap<String, Uniform> uniforms;

    public ShaderProgram program;
    
    public int bindingIndex = 0;

    public UniformSet(ShaderProgram program) {
        uniforms = new ConcurrentHashMap<>();
        this.program = program;
        // Needs the program already linked, since uniform locations are queried from it here.
        loadUniforms();
    }

    public void loadUniforms() {
        ArrayList<String> uniformNames = new ArrayList<>();
        ArrayList<String> uniformTypes = new ArrayList<>();
        program.parseUniforms(uniformNames, uniformTypes);
        for (int i = 0; i < uniformNames.size(); i++) {
            String name = uniformNames.get(i);
            String typeName = uniformTypes.get(i);
            // The first declaration of a name wins; a later duplicate, such as the same uniform in
            // both shaders, is skipped.
            if (!uniforms.containsKey(name)) {
                Uniform uniform = null;
                // Only float, vec2 and vec3 get entries, each starting at 1.0 per component; types
                // such as sampler2D or mat4 are ignored.
                if ("float".equals(typeName)) {
                    // getUniformLocation returns -1 for a name the linker dropped as unused, and
                    // that -1 is stored as is.
                    uniform = new FloatUniform(name, GlesWrapper.getUniformLocation(program.getProgramId(), name), 1.0f);
                } else if ("vec2".equals(typeName)) {
                    uniform = new Vec2Uniform(name, GlesWrapper.getUniformLocation(program.getProgramId(), name), 1.0f, 1.0f);
                } else if ("vec3".equals(typeName)) {
                    uniform = new Vec3Uniform(name, GlesWrapper.getUniformLocation(program.getProgramId(), name), 1.0f, 1.0f, 1.0f);
                }
                if (uniform != null) {
                    uniforms.put(name, uniform);
                }
            }
        }
    }

    public void release() {
        program.deleteProgram();
        // 执行任务型 uniform 的任务
        Collection<Uniform> ufs = uniforms.values();
        for (Uniform uniform : ufs) {
            if (uniform instanceof TaskUniform) {
                ((TaskUniform) uniform).task.run();
            }
        }
    }

    public abstract static class Uniform {
        public String name;
        // 数据格式
        public String typeName;
        // 是否需要设置
        public boolean active = true;
        // 变量位置
        public int location;

        public Uniform(int location) {
            this.location = location;
        }
    }

    public abstract static class TaskUniform extends Uniform {
        public Task task;

        /**
         * Task entries are given no GL location of their own, so the base location is fixed at 0.
         */
        protected TaskUniform(){
            super(0);
        }
    }

    public static class FloatUniform extends Uniform {
        public float value;

        public FloatUniform(String name, int location, float value) {
            super(location);
            this.name = name;
            this.value = value;
            // Each subclass constructor sets typeName itself, matching the GLSL type string the
            // parser produced.
            this.typeName = "float";
        }
    }

    public static class Vec2Uniform extends Uniform {
        public float x;
        public float y;

        public Vec2Uniform(String name, int location, float x, float y) {
            super(location);
            this.name = name;
            this.x = x;
            this.y = y;
            this.typeName = "vec2";
        }
    }

    public static class Vec3Uniform extends Uniform {
        public float x;
        public float y;
        public float z;

        public Vec3Uniform(String name, int location, float x, float y, float z) {
            super(location);
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.typeName = "vec3";
        }
    }

    public void apply(ShaderProgramSpec.RenderListener[] renderListenerList) {
        if (renderListenerList != null && renderListenerList.length > 0) {
            ShaderProgramSpec.RenderListener rst = renderListenerList[0];
            // 列表非空时总是抛出 NullPointerException
            throw null;
        }
    }
}
