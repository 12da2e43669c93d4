/*
 * Holds video image settings: two rotation flags, four int levels and two strings for scene mode
 * and infrared. Each setter stores its value unchanged, with no range check.
 */
package com.jaldezo.elneno.bean;

public class VideoInfo {

	private boolean VerticalRotation;
	private boolean HorizontalRotation;
	private int Lightness;
	private int Color;
	private int Contrast;
	private int Saturation;
	private String SceneMode;
	private String Infrared;

	public int getColor() {
		return Color;
	}

	public int getContrast() {
		return Contrast;
	}

	public String getInfrared() {
		return Infrared;
	}

	public int getLightness() {
		return Lightness;
	}

	public int getSaturation() {
		return Saturation;
	}

	public String getSceneMode() {
		return SceneMode;
	}

	public boolean isHorizontalRotation() {
		return HorizontalRotation;
	}

	public boolean isVerticalRotation() {
		return VerticalRotation;
	}

	public void setColor(int color) {
		Color = color;
	}

	public void setContrast(int contrast) {
		Contrast = contrast;
	}

	public void setHorizontalRotation(boolean horizontalRotation) {
		HorizontalRotation = horizontalRotation;
	}

	public void setInfrared(String infrared) {
		Infrared = infrared;
	}

	public void setLightness(int lightness) {
		Lightness = lightness;
	}

	public void setSaturation(int saturation) {
		Saturation = saturation;
	}

	public void setSceneMode(String sceneMode) {
		SceneMode = sceneMode;
	}

	public void setVerticalRotation(boolean verticalRotation) {
		VerticalRotation = verticalRotation;
	}

	@Override
	public String toString() {
		// Prints all eight fields in declaration order; a null SceneMode or Infrared appears as
		// "null".
		return "VideoInfo [VerticalRotation=" + VerticalRotation + ", HorizontalRotation=" + HorizontalRotation + ", Lightness=" + Lightness + ", Color=" + Color + ", Contrast=" + Contrast + ", Saturation=" + Saturation + ", SceneMode=" + SceneMode + ", Infrared=" + Infrared + "]";
	}

}
