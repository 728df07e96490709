#version 320 es
// Fragment program of the location mark: a soft white disc in the middle of the quad.
precision mediump float;
in vec2 vTexCoord;
out vec4 fragColor;

void main()
{
    float d = length(vTexCoord - vec2(0.5)) * 2.0;
    float a = 1.0 - smoothstep(0.8, 1.0, d);
    fragColor = vec4(a, a, a, a);
}
