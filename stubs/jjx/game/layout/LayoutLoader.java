// Stand-in for the jjx engine (jjx.game.layout.LayoutLoader): fills a LayoutLayer from a plain
// layout file in assets. Synchronous: every callback has run when load() returns. Called from
// another thread than the main looper's, the load is queued onto the Director's loop and the
// caller waits for it.
//
// Order: (1) the layer's getAnimationNames(); (2) the images of the sprite elements go into
// layer.textures (key = image file name) and the animations of the widget elements and the extra
// names into the layer (so new Sprite/Button(name, layer) find them); (3) onLoadSprite(SpriteInfo)
// for each sprite element and onLoadWidget(WidgetInfo) for each widget element, in file order;
// (4) layer.layoutWidth is set.
//
// FORMATS (the stand-in's own; design screen Screen.width x Screen.height = 854 x 480, y down)
//
// Images: PNG files at the root of assets/ (assets/<file>), also the animation frames. A missing
// file is an error (no fallback image).
//
// Layout assets/layout/<name>.txt: one element per line, fields separated by blanks, empty lines
// and lines starting with '#' skipped. Positions are the element's top-left corner.
//   width W                           optional layoutWidth (default: the rightmost element edge)
//   sprite IMAGE X Y [ID [TYPE [FLIP]]]
//                                     image element: SpriteInfo name = IMAGE (file in assets/),
//                                     x, y, id, type, flip (1 = mirrored); ID, TYPE, FLIP default 0
//   widget NAME X Y [ID [IMAGE]]      widget/animation element: WidgetInfo name = NAME, x, y, id,
//                                     image = IMAGE (default: the animation's first frame file);
//                                     its animation is assets/anim/NAME.txt
//
// Animation assets/anim/<name>.txt: each line that is not empty and not a '#' comment is one
// animation (the first is animation 0, the next 1, ...) listing its frame images in order, e.g.
//   button_fnh.png
//   button_fnh_down.png
// A line '-' stands for an unused animation index (it shows animation 0). Frames advance once a
// loop frame (30 a second), or once per the frame length a line may end in (e.g. '1000ms', rounded
// to loop frames), unless the sprite sets a frame interval. Buttons show animation 0, and
// animation 1 (when present) while pressed; toggle buttons show 0 unchecked, 1 checked.
package jjx.game.layout;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import jjx.game2d.Director;
import jjx.game2d.Texture;

public class LayoutLoader {
	/** Each loaded animation's frame length in loop frames, per animation index. */
	private static final WeakHashMap<Texture[][], int[]> frameLengths = new WeakHashMap<Texture[][], int[]>();

	/** Engine internal: the loop frames a frame of animation index lasts (1 unless its file says). */
	public static int frameLength(Texture[][] animation, int index) {
		int[] lengths = frameLengths.get(animation);
		return lengths == null ? 1 : lengths[Math.max(0, Math.min(index, lengths.length - 1))];
	}

	public static void load(final String name, final LayoutListener listener) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
				public void run() {
					load(name, listener);
				}
			}, null);
			Director.getInstance().post(task);
			try {
				task.get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				throw new IllegalStateException("layout " + name, e.getCause());
			}
			return;
		}
		LayoutLayer layer = (LayoutLayer) listener;
		try {
			String[] extra = layer.getAnimationNames();
			ArrayList<String[]> elements = readLines("layout/" + name + ".txt");
			for (String[] element : elements) {
				if (element[0].equals("sprite")) {
					texture(layer, element[1]);
				} else if (element[0].equals("widget")) {
					animation(layer, element[1]);
				} else if (!element[0].equals("width")) {
					throw new IOException("layout " + name + ": unknown element " + element[0]);
				}
			}
			if (extra != null) {
				for (String animationName : extra) {
					animation(layer, animationName);
				}
			}
			float right = 0.0F;
			float width = -1.0F;
			for (String[] element : elements) {
				if (element[0].equals("width")) {
					width = Float.parseFloat(element[1]);
				} else if (element[0].equals("sprite")) {
					SpriteInfo info = new SpriteInfo();
					info.name = element[1];
					info.x = Float.parseFloat(element[2]);
					info.y = Float.parseFloat(element[3]);
					info.id = element.length > 4 ? Integer.parseInt(element[4]) : 0;
					info.type = element.length > 5 ? Integer.parseInt(element[5]) : 0;
					info.flip = element.length > 6 ? Integer.parseInt(element[6]) : 0;
					right = Math.max(right, info.x + texture(layer, info.name).getWidth());
					layer.onLoadSprite(info);
				} else {
					WidgetInfo info = new WidgetInfo();
					info.name = element[1];
					info.x = Float.parseFloat(element[2]);
					info.y = Float.parseFloat(element[3]);
					info.id = element.length > 4 ? Integer.parseInt(element[4]) : 0;
					info.image = element.length > 5 ? element[5] : firstFrameFile(element[1]);
					Texture[][] frames = layer.animations.get(info.name);
					right = Math.max(right, info.x + (frames[0].length > 0 ? frames[0][0].getWidth() : 0));
					layer.onLoadWidget(info);
				}
			}
			layer.layoutWidth = width >= 0.0F ? width : right;
		} catch (IOException e) {
			throw new IllegalStateException("layout " + name + ": " + e.getMessage(), e);
		}
	}

	private static Texture texture(LayoutLayer layer, String file) throws IOException {
		Texture texture = (Texture) layer.textures.get(file);
		if (texture == null) {
			texture = Texture.fromAsset(file);
			layer.textures.put(file, texture);
		}
		return texture;
	}

	private static void animation(LayoutLayer layer, String name) throws IOException {
		if (layer.animations.containsKey(name)) {
			return;
		}
		ArrayList<String[]> lines = readLines("anim/" + name + ".txt");
		if (lines.isEmpty()) {
			throw new IOException("anim/" + name + ".txt has no animation");
		}
		Texture[][] animation = new Texture[lines.size()][];
		int[] lengths = new int[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			String[] files = lines.get(i);
			lengths[i] = 1;
			if (files.length > 1 && files[files.length - 1].matches("[0-9]+ms")) {
				String ms = files[files.length - 1];
				lengths[i] = Math.max(1, Math.round(Integer.parseInt(ms.substring(0, ms.length() - 2)) * 30 / 1000.0F));
				files = Arrays.copyOf(files, files.length - 1);
			}
			if (files.length == 1 && files[0].equals("-")) {
				continue;
			}
			animation[i] = new Texture[files.length];
			for (int f = 0; f < files.length; f++) {
				animation[i][f] = texture(layer, files[f]);
			}
		}
		if (animation[0] == null) {
			throw new IOException("anim/" + name + ".txt: animation 0 is '-'");
		}
		for (int i = 0; i < animation.length; i++) {
			if (animation[i] == null) {
				animation[i] = animation[0];
			}
		}
		frameLengths.put(animation, lengths);
		layer.animations.put(name, animation);
	}

	private static String firstFrameFile(String name) throws IOException {
		return readLines("anim/" + name + ".txt").get(0)[0];
	}

	private static ArrayList<String[]> readLines(String path) throws IOException {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				Director.getInstance().getContext().getAssets().open(path), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				lines.add(line.split("\\s+"));
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
