// SpriteBatch vertex shader that shifts the whole picture by u_distort.xy (the screen shake).
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec4 u_distort;
varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoords = a_texCoord0;
    gl_Position = u_projTrans * (a_position + vec4(u_distort.xy, 0.0, 0.0));
}
