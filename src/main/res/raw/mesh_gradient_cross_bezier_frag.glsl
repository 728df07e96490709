#version 320 es
// Fragment program of the Coons colour plate: a smooth gradient over the texture coordinates
// from the vertex program.
precision mediump float;
in vec2 vTexCoord;
out vec4 fragColor;

void main()
{
    vec3 top = mix(vec3(0.98, 0.55, 0.45), vec3(0.55, 0.60, 0.98), vTexCoord.x);
    vec3 bottom = mix(vec3(0.45, 0.85, 0.75), vec3(0.95, 0.85, 0.45), vTexCoord.x);
    fragColor = vec4(mix(top, bottom, vTexCoord.y), 1.0);
}
