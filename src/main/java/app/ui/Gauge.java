package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * The Lướt ván round gauge: a direction sequence to key in, then a marker running along a track
 * with a scoring zone near its end.
 * <p>
 * The server's parameters (event 8) hold the sequences of the round's stages one after another,
 * each as its length and then its directions (0 down, 1 left, 2 up, 3 right). A stage is one
 * backward pass of the marker, on which the sequence is keyed in and the marker stopped; the
 * forward pass that follows is a rest. The round has length stages.
 */
public final class Gauge {
    public int speed;
    public int position;
    public int trackWidth;
    public boolean forward;
    public boolean stopped;
    public int stage;
    public int hits;
    public int matched;
    public int required;
    public Vector sequence;
    public int zoneWidth;
    public int markerWidth;
    public int zoneX;
    public int x;
    public int y;
    private Vector parameters;
    private int length;

    public Gauge(Vector parameters, int length, GameScene board) {
        this.parameters = parameters;
        this.length = length;
        x = 20;
        y = 50;
        trackWidth = Config.screenWidth - 40;
        zoneWidth = 40;
        markerWidth = 12;
        // The zone ends 10 pixels before the track's end, as the hit window counts it.
        zoneX = x + trackWidth - zoneWidth - 10;
        sequence = new Vector();
    }

    /**
     * The next stage: its sequence is taken from the parameters and keying starts over. Past the
     * last stage the gauge stays stopped, so nothing more is scored or sent.
     */
    public final void restart() {
        stage++;
        matched = 0;
        stopped = stage > length;
        sequence = new Vector();
        if (!stopped && parameters.size() > 0) {
            int n = Integer.parseInt(parameters.elementAt(0).toString());
            parameters.removeElementAt(0);
            for (int i = 0; i < n && parameters.size() > 0; i++) {
                sequence.addElement(parameters.elementAt(0));
                parameters.removeElementAt(0);
            }
        }
        required = sequence.size();
    }

    /** True while no stop can be made: the pass was stopped, or the marker is on its rest run. */
    public final boolean finished() {
        return stopped || forward;
    }

    /** The sequence as arrows under the track; the ones keyed in so far are green. */
    public final void drawSequence(Graphics g, int matched, Vector sequence) {
        int size = 14;
        int left = x + (trackWidth - sequence.size() * (size + 4)) / 2;
        int top = y + 12;
        for (int i = 0; i < sequence.size(); i++) {
            int d = Integer.parseInt(sequence.elementAt(i).toString());
            int cx = left + i * (size + 4) + size / 2;
            int cy = top + size / 2;
            int h = size / 2;
            g.setColor(i < matched ? 0x00cc00 : 0xffffff);
            if (d == 0) {
                g.fillTriangle(cx - h, cy - h, cx + h, cy - h, cx, cy + h);
            } else if (d == 1) {
                g.fillTriangle(cx + h, cy - h, cx + h, cy + h, cx - h, cy);
            } else if (d == 2) {
                g.fillTriangle(cx - h, cy + h, cx + h, cy + h, cx, cy - h);
            } else {
                g.fillTriangle(cx - h, cy - h, cx - h, cy + h, cx + h, cy);
            }
        }
    }
}
