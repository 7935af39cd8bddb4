/* Stand-in for the China Mobile SDK's opening animation: only its screen scale ratio. */
package cn.telvebex.gamebilling.view;

public class OpeningAnimation {
    public static float sRatio = 1.0f;
}
