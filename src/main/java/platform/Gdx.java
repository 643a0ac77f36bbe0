/*
 * Static holders for the application's shared services (app, graphics, resources, input, files,
 * net, audio and recorder), reachable from any code without passing references.
 */
package platform;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.AudioRecorder;

public class Gdx {
	public static Application2 app;
	public static Graphics graphics;
	public static ResourceLoader resources;
	public static Input input;
	public static Files files;
	public static Net net;
	public static Audio audio;
	public static Audio audioDevice;
	public static AudioRecorder audioRecorder;
}
