/*
 * Opens a test window showing one BlocsIcon, painted four times per repaint with different sizes
 * and flags. main builds a series of icons, each replacing the last in a single variable, and
 * hands the final one to the component. The component remembers the icon's size at construction,
 * because paint overwrites it on every pass and must restore it before the first draw.
 */
package Petro.Res.Blocs;

import Petro.Res.Blocs.Compressors.CentrifugalCompressor;
import Petro.Res.Blocs.Compressors.ScrewCompressor;
import Petro.Res.Blocs.Compressors.TurboExpander;
import Petro.Res.Blocs.Drivers.ElectricalMotor;
import Petro.Res.Blocs.Drivers.GasTurbineDriver;
import Petro.Res.Blocs.Exchangers.AirCooler;
import Petro.Res.Blocs.Exchangers.ElectricalHeater;
import Petro.Res.Blocs.Exchangers.PlateAndFrameTypeHeatExchanger;
import Petro.Res.Blocs.Exchangers.ShellAndTubeHeatExchanger;
import Petro.Res.Blocs.Misc.Flare;
import Petro.Res.Blocs.Misc.Profiled;
import Petro.Res.Blocs.Misc.RampUp;
import Petro.Res.Blocs.Misc.ResourceCCF;
import Petro.Res.Blocs.Misc.ResourceSpare;
import Petro.Res.Blocs.Misc.ResourceTeam;
import Petro.Res.Blocs.Misc.SourceUtility;
import Petro.Res.Blocs.Misc.Stat;
import Petro.Res.Blocs.Misc.Torch;
import Petro.Res.Blocs.Pumps.Blower;
import Petro.Res.Blocs.Pumps.HorizontalCentrifugalPump;
import Petro.Res.Blocs.Pumps.ReciprocatingPump;
import Petro.Res.Blocs.Pumps.ScrewPump;
import Petro.Res.Blocs.Pumps.VerticalCentrifugalPump;
import Petro.Res.Blocs.Valves.ChokeValve;
import Petro.Res.Blocs.Valves.ControlValve;
import Petro.Res.Blocs.Valves.GenericValve;
import Petro.Res.Blocs.Vessels.AirFilter;
import Petro.Res.Blocs.Vessels.BasketTypeStrainer;
import Petro.Res.Blocs.Vessels.HorizontalVessel;
import Petro.Res.Blocs.Vessels.HydroCyclone;
import Petro.Res.Blocs.Vessels.VerticalVessel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class POC extends JComponent {

    private final BlocsIcon icon;
    private final int wInit, hInit;
    /**
     * The icon's width and height must be set before construction, since they are captured here
     * and reapplied on every repaint.
     */
    public POC(BlocsIcon icon) {
        setPreferredSize(new Dimension(400, 500));
        this.icon = icon;
        wInit = icon.getIconWidth();
        hInit = icon.getIconHeight();
    }
    /**
     * Painting clears the whole component first so that earlier drawings do not remain beneath
     * antialiased black strokes.
     */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        Dimension dim = getSize();
        g2.clearRect(0, 0, dim.width, dim.height);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.black);

        // The last call of the previous repaint left the size at 42 by 42, so without this restore
        // the large drawing would not use the starting size after the first repaint.
        icon.setIconWidth(wInit);
        icon.setIconHeight(hInit);
        icon.setResize(true);
        icon.setDrawRect(true);
        icon.setDrawComplement(true);
        icon.paintIcon(this, g2, 100, 200);

        // The three small versions go along y 50 at x 50, 100 and 150, and the complement flag is
        // set only for the 42 by 42 one.
        icon.setIconWidth(16);
        icon.setIconHeight(16);
        icon.setResize(true);
        icon.setDrawRect(true);
        icon.setDrawComplement(false);
        icon.paintIcon(this, g2, 50, 50);

        icon.setIconWidth(32);
        icon.setIconHeight(32);
        icon.setResize(true);
        icon.setDrawRect(true);
        icon.setDrawComplement(false);
        icon.paintIcon(this, g2, 100, 50);

        icon.setIconWidth(42);
        icon.setIconHeight(42);
        icon.setResize(true);
        icon.setDrawRect(true);
        icon.setDrawComplement(true);
        icon.paintIcon(this, g2, 150, 50);
    }

    /**
     * The frame is 800 by 600 at (10, 10), and closing it ends the whole JVM through System.exit.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("Test");
        Container c = frame.getContentPane();
        frame.setBounds(10, 10, 800, 600);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
               System.exit(0);
            }
        });

        // Each assignment replaces the previous icon, so only the one assigned last, a
        // HydroCyclone at 160 by 400, reaches POC; moving an entry to the end of the chain selects
        // a different icon and its size.
        BlocsIcon compressor;
        compressor = new CentrifugalCompressor();
        compressor.setIconWidth(60);
        compressor.setIconHeight(40);
        compressor = new VerticalVessel();
        compressor.setIconWidth(140);
        compressor.setIconHeight(240);
        compressor = new HorizontalVessel();
        compressor.setIconWidth(240);
        compressor.setIconHeight(100);
        compressor = new BasketTypeStrainer();
        compressor.setIconWidth(40);
        compressor.setIconHeight(45);
        compressor = new ScrewCompressor();
        compressor.setIconWidth(160);
        compressor.setIconHeight(90);
        compressor = new Blower();
        compressor.setIconWidth(100);
        compressor.setIconHeight(100);
        compressor = new GasTurbineDriver();
        compressor.setIconWidth(100);
        compressor.setIconHeight(100);
        compressor = new ElectricalMotor();
        compressor.setIconWidth(100);
        compressor.setIconHeight(100);
        compressor = new AirFilter();
        compressor.setIconWidth(100);
        compressor.setIconHeight(100);
        compressor = new ShellAndTubeHeatExchanger();
        compressor.setIconWidth(100);
        compressor.setIconHeight(100);
        compressor = new ElectricalHeater();
        compressor.setIconWidth(100);
        compressor.setIconHeight(160);
        compressor = new PlateAndFrameTypeHeatExchanger();
        compressor.setIconWidth(55);
        compressor.setIconHeight(100);
        compressor = new AirCooler();
        compressor.setIconWidth(200);
        compressor.setIconHeight(80);
        compressor = new HorizontalCentrifugalPump();
        compressor.setIconWidth(120);
        compressor.setIconHeight(120);
        compressor = new ScrewPump();
        compressor.setIconWidth(120);
        compressor.setIconHeight(100);
        compressor = new ChokeValve();
        compressor.setIconWidth(60);
        compressor.setIconHeight(120);
        compressor = new GenericValve();
        compressor.setIconWidth(120);
        compressor.setIconHeight(60);
        compressor = new ControlValve();
        compressor.setIconWidth(120);
        compressor.setIconHeight(300);
        compressor = new SourceUtility();
        compressor.setIconWidth(100);
        compressor.setIconHeight(200);
        compressor = new Profiled();
        compressor.setIconWidth(400);
        compressor.setIconHeight(300);
        compressor = new Torch();
        compressor.setIconWidth(250);
        compressor.setIconHeight(500);
        compressor = new ResourceCCF();
        compressor.setIconWidth(400);
        compressor.setIconHeight(300);
        compressor = new ResourceSpare();
        compressor.setIconWidth(400);
        compressor.setIconHeight(300);
        compressor = new ResourceTeam();
        compressor.setIconWidth(400);
        compressor.setIconHeight(300);
        compressor = new RampUp();
        compressor.setIconWidth(400);
        compressor.setIconHeight(300);
        compressor = new Stat();
        compressor.setIconWidth(400);
        compressor.setIconHeight(300);
        compressor = new Flare();
        compressor.setIconWidth(250);
        compressor.setIconHeight(500);
        compressor = new VerticalCentrifugalPump();
        compressor.setIconWidth(30);
        compressor.setIconHeight(120);
        compressor = new ReciprocatingPump();
        compressor.setIconWidth(40);
        compressor.setIconHeight(90);
        compressor = new TurboExpander();
        compressor.setIconWidth(60);
        compressor.setIconHeight(20);
        compressor = new HydroCyclone();
        compressor.setIconWidth(160);
        compressor.setIconHeight(400);


        // The component is added to the frame's content pane before the frame is made visible.
        c.add(new POC(compressor));

        frame.setVisible(true);
    }
}
