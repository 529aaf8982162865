package kuro.Swings.MessageBox;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.sun.istack.internal.NotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import kuro.Images.Modify;
import kuro.Others;
import kuro.Swings.Background;

public final class Box implements MessageBoxResult, MessageBoxButtons
{
    private JDialog dialog;
    private JLayeredPane layeredPane;
    private JPanel panel;
    private JButton button1;
    private JButton button2;
    private JButton button3;
    private JLabel text;
    private int BoxButtons;
    private String Text;
    private int width = 480;
    private int height = 150;
    private Image BoxIcon = null;
    private String Title;
    private boolean canClose;
    private BufferedImage BoxBackground;

    public Box(@NotNull String text, String title, int BoxButtons, Image BoxIcon, boolean canClose, BufferedImage background)
    {
        this.BoxButtons = BoxButtons;
        BoxBackground = background;
        Text = text;
        this.BoxIcon = BoxIcon;
        Title = title;
        this.canClose = canClose;
        $$$setupUI$$$();
        dialog = new JDialog();
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setResizable(false);
        layeredPane = new JLayeredPane();
        refreshBox();
        dialog.setModal(true);
        dialog.setContentPane(layeredPane);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setBounds((int) dimension.getWidth() / 2 - width / 2, (int) dimension.getHeight() / 2 - height / 2, width,
                height);
    }

    private int returnStatement = -1;

    public int Show()
    {
        returnStatement = -1;
        dialog.setVisible(true);
        dialog.toFront();
        if(dialog.isDisplayable())
            dialog.setVisible(false);
        return this.returnStatement;
    }

    public int answer()
    {
        return this.returnStatement;
    }

    private MouseAdapter addListener(int result)
    {
        return new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                returnStatement = result;
                dialog.setVisible(false);
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                if (e.getSource().getClass().getName().endsWith("JButton"))
                {
                    JButton j = (JButton) e.getSource();
                    j.setForeground(Color.WHITE);
                    j.setBackground(Color.darkGray);
                }
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                if (e.getSource().getClass().getName().endsWith("JButton"))
                {
                    JButton j = (JButton) e.getSource();
                    j.setForeground(Color.BLACK);
                    j.setBackground(Color.WHITE);
                }
            }
        };
    }

    /**
     * The method returns null if the button 1 isn't visible. On the other hand, it returns a String. (DEPRECATED). It corresponds to the text of the first button.
     *
     * @return null if the button 1 isn't visible. On the other hand, it returns a String (DEPRECATED). It corresponds to the text of the first button.
     */
    public String getButton1()
    {
        if (button1.isVisible())
            return button1.getText();
        else
            return null;
    }

    /**
     * The method returns null if the button 2 isn't visible. On the other hand, it returns a String (DEPRECATED). It corresponds to the text of the second button.
     *
     * @return null if the button 2 isn't visible. On the other hand, it returns a String (DEPRECATED). It corresponds to the text of the second button.
     */
    public String getButton2()
    {
        if (button2.isVisible())
            return button2.getText();
        else
            return null;
    }

    /**
     * The method returns null if the button 3 isn't visible. On the other hand, it returns a String (DEPRECATED). It corresponds to the text of the third button.
     *
     * @return null if the button 3 isn't visible. On the other hand, it returns a String (DEPRECATED). It corresponds to the text of the third button.
     */
    public String getButton3()
    {
        if (button3.isVisible())
            return button3.getText();
        else
            return null;
    }

    /**
     * The method sets a String (DEPRECATED). It corresponds to the text of the first button.
     * <p>NOTE: It only works if the button is visible.</p>
     * @param value a String (DEPRECATED). It corresponds to the text of the first button.
     */
    @Deprecated
    public void setButton1(@NotNull String value)
    {
        if (button1.isVisible())
            button1.setText(value);
    }

    /**
     * The method sets a String (DEPRECATED). It corresponds to the text of the second button.
     * <p>NOTE: It only works if the button is visible.</p>
     * @param value a String (DEPRECATED). It corresponds to the text of the second button.
     */
    @Deprecated
    public void setButton2(@NotNull String value)
    {
        if (button2.isVisible())
            button2.setText(value);
    }

    /**
     * The method sets a String (DEPRECATED). It corresponds to the text of the third button.
     * <p>NOTE: It only works if the button is visible.</p>
     * @param value a String (DEPRECATED). It corresponds to the text of the third button.
     */
    @Deprecated
    public void setButton3(@NotNull String value)
    {
        if (button3.isVisible())
            button3.setText(value);
    }

    /**
     * The method returns a String, and corresponds to the title of this Box.
     * @return a String, and corresponds to the title of this Box.
     */
    public String getTitle()
    {
        return dialog.getTitle();
    }

    /**
     * The method sets a String, and corresponds to the title of this Box.
     * @param value title of this box.
     */
    public void setTitle(@NotNull String value)
    {
        Title = value;
        dialog.setTitle(value);
    }

    /**
     * The method returns a String. It corresponds to the message of the dialog.
     * @return a String. It corresponds to the message of the dialog.
     */
    public String getText()
    {
        return Text;
    }

    /**
     * The methor sets a String. It corresponds to the message of the dialog.
     * @param value message of the dialog.
     */
    public void setText(@NotNull String value)
    {
        Text = value;
        // The height starts again from the box's own, so each call fits the current message.
        height = BoxButtons == Info ? 150 - 35 : 150;
        List<String> lines = new Vector<>();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) == '\n')
            {
                //next line
                lines.add(s.toString());
                s = new StringBuilder();
            } else if (value.charAt(i) == '<' && i + 3 < value.length() && value.charAt(i + 1) == 'b' && value.charAt(i + 2) == 'r' && value.charAt(i + 3) == '>')
            {
                lines.add(s.toString());
                s = new StringBuilder();
                i += 3;
            } else if (value.charAt(i) == ' ')
            {
                s.append(Others.zeroWidthSpace());
            } else s.append(value.charAt(i));
        }
        lines.add(s.toString());

        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        StringBuilder msg = new StringBuilder();
        msg.append("<html>");
        int x = 0;
        msg.append("<br>");
        for (String line : lines)
        {
            x++;
            for (int i = 0; i < line.length(); i++)
            {
                if (i > 0 && i % 67 == 0 && i < line.length() - 1)
                {
                    msg.append("<br>");
                    height += 18;
                    if (dialog.isDisplayable())
                        dialog.setBounds((int) dimension.getWidth() / 2 - width / 2, (int) dimension.getHeight() / 2 - height / 2, width,
                                height);
                }
                msg.append(line.charAt(i));
            }
            if (lines.size() > x)
            {
                msg.append("<br>");
                height += 22;
                if (dialog.isDisplayable())
                    dialog.setBounds((int) dimension.getWidth() / 2 - width / 2, (int) dimension.getHeight() / 2 - height / 2, width,
                            height);
            }
        }
        msg.append("</html>");
        height += 18;
        text.setText(msg.toString());
    }

    /**
     * The method returns an int. It corresponds to the type of buttons of this Box.
     * @return an int. It corresponds to the type of buttons of this Box.
     */
    public int getBoxButtons()
    {
        return BoxButtons;
    }

    /**
     * The method sets an int. It corresponds to the type of buttons of this Box.
     * @param value type of buttons of this Box.
     */
    public void setBoxButtons(int value)
    {
        BoxButtons = value;
        // The listeners of the last button set go, so each button reports only the current one.
        for (JButton b : new JButton[]{button1, button2, button3})
            for (MouseListener l : b.getMouseListeners())
                if (l.getClass().getEnclosingClass() == Box.class)
                    b.removeMouseListener(l);
        button1.setVisible(false);
        button2.setVisible(false);
        button3.setVisible(false);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        if (BoxButtons == MessageBoxButtons.OK)
        {
            button1.setVisible(true);
            button1.setText("Ok");
            button1.addMouseListener(addListener(MessageBoxResult.OK));
        } else if (BoxButtons == OKCancel)
        {
            button1.setVisible(true);
            button2.setVisible(true);
            button1.setText("Cancel");
            button2.setText("Ok");
            button1.addMouseListener(addListener(CANCEL));
            button2.addMouseListener(addListener(MessageBoxResult.OK));
        } else if (BoxButtons == YesNo)
        {
            button1.setVisible(true);
            button2.setVisible(true);
            button1.setText("No");
            button2.setText("Yes");
            button1.addMouseListener(addListener(NO));
            button2.addMouseListener(addListener(YES));
        } else if (BoxButtons == YesNoCancel)
        {
            button1.setVisible(true);
            button2.setVisible(true);
            button3.setVisible(true);
            button1.setText("Cancel");
            button2.setText("No");
            button3.setText("Yes");
            button1.addMouseListener(addListener(CANCEL));
            button2.addMouseListener(addListener(NO));
            button3.addMouseListener(addListener(YES));
        } else if (BoxButtons == AbortRetryIgnore)
        {
            button1.setVisible(true);
            button2.setVisible(true);
            button3.setVisible(true);
            button1.setText("Ignore");
            button2.setText("Retry");
            button3.setText("Abort");
            button1.addMouseListener(addListener(IGNORE));
            button2.addMouseListener(addListener(RETRY));
            button3.addMouseListener(addListener(ABORT));
        } else if (BoxButtons == RetryCancel)
        {
            button1.setVisible(true);
            button2.setVisible(true);
            button1.setText("Cancel");
            button2.setText("Retry");
            button1.addMouseListener(addListener(CANCEL));
            button2.addMouseListener(addListener(RETRY));
        } else if (BoxButtons == Info)
        {
            height -= 35;
            if (dialog.isDisplayable())
                dialog.setBounds((int) dimension.getWidth() / 2 - width / 2, (int) dimension.getHeight() / 2 - height / 2, width,
                        height);
        }
    }

    /**
     * The method returns an Image. It corresponds to the icon of the dialog.
     * @return an Image. It corresponds to the icon of the dialog.
     */
    public Image getBoxIcon()
    {
        return BoxIcon;
    }

    /**
     * The method sets an Image. It corresponds to the icon of the dialog.
     * @param value icon of the dialog.
     */
    public void setBoxIcon(Image value)
    {
        BoxIcon = value;
        dialog.setIconImage(value);
    }

    /**
     * The method returns an BufferedImage. It is the background image of the Box.
     * @return an BufferedImage. It is the background image of the Box.
     */
    public BufferedImage getBoxBackground()
    {
        return BoxBackground;
    }

    /**
     * The method sets an BufferedImage. It is the background image of the Box.
     * @param value background image of the dialog.
     */
    public void setBoxBackground(BufferedImage value)
    {
        BoxBackground = value;
        for (Component e : layeredPane.getComponentsInLayer(1))
            layeredPane.remove(e);
        if (value != null)
        {
            BoxBackground = Modify.resize(value, width, height);
            Background background = new Background(BoxBackground);
            background.setBounds(0, 0, width, height);
            layeredPane.add(background, new Integer(1));
        }
    }

    /**
     * The method sets a boolean. If it is true, the user can close the dialog, and the result is 0. If it is false and the Box has buttons, closing the dialog is disabled.
     * <p>
     * NOTE: Notice that when you exit the dialog by closing it, the result is one created specifically for this occasion.
     * </p>
     * @param value dialog boolean state.
     */
    public void setClose(boolean value)
    {
        canClose = value;
        if (dialog.getWindowListeners().length > 0)
        {
            for (WindowListener e : dialog.getWindowListeners())
                dialog.removeWindowListener(e);
        }
        if (!value && BoxButtons != Info)
        {
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        } else
        {
            dialog.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    returnStatement = NULL;
                    dialog.setVisible(false);
                }
            });
            dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        }
    }

    /**
     * The method returns the dialog boolean state.
     * @return the dialog boolean state.
     */
    public boolean getClose()
    {
        return dialog.getWindowListeners().length > 0;
    }

    /**
     * The method allows refresh all the elements of the dialog, to update them.
     */
    public void refreshBox()
    {
        if (layeredPane.getComponents().length > 0)
            layeredPane.removeAll();

        setBoxButtons(BoxButtons);
        setText(Text);
        setClose(canClose);
        setBoxIcon(BoxIcon);
        setTitle(Title);
        setBoxBackground(BoxBackground);

        int i = -1;
        Rectangle[] bounds = kuro.Swings.Component.getComponentBounds(panel, new Dimension(width, height));
        for (java.awt.Component e : panel.getComponents())
        {
            i++;
            if (e.getClass().getName().endsWith("JButton"))
            {
                e.setForeground(Color.BLACK);
                e.setBackground(Color.WHITE);
                JButton j = (JButton) e;
                j.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                e.setBounds(bounds[i]);
            }
        }
        // The form stays whole in its panel, so a later refresh finds its label and buttons again.
        panel.setOpaque(false);
        panel.setBounds(0, 0, width, height);
        layeredPane.add(panel, new Integer(2));
    }

    /**
     * The method returns a Font. It is the Font of the text of the dialog.
     * @return a Font. It is the Font of the text of the dialog.
     */
    public Font getFont()
    {
        return text.getFont();
    }

    /**
     * The method sets a Font. It is the Font of the text of the dialog.
     * @param font Font of the text of the dialog.
     */
    public void setFont(@NotNull java.awt.Font font)
    {
        text.setFont(font);
    }

    /**
     * The method returns a Color. It is the Color of the text of the dialog.
     * @return a Color. It is the Color of the text of the dialog.
     */
    public java.awt.Color getTextColor()
    {
        return text.getForeground();
    }

    /**
     * The method sets a Color. It is the Color of the text of the dialog.
     * @param color color of the text of the dialog.
     */
    public void setTextColor(@NotNull java.awt.Color color)
    {
        text.setForeground(color);
    }

    /**
     * The method resets the current Color, to the Color BLACK.
     */
    public void resetTextColor()
    {
        text.setForeground(Color.BLACK);
    }

    /**
     * Builds the form layout. Generated by IntelliJ IDEA GUI Designer; do not edit this method.
     */
    private void $$$setupUI$$$()
    {
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(5, 9, new Insets(0, 0, 0, 0), -1, -1, false, false));
        text = new JLabel();
        Font textFont = $$$getFont$$$("Dialog", -1, -1, text.getFont());
        if (textFont != null) text.setFont(textFont);
        text.setText("Label");
        panel.add(text, new GridConstraints(1, 1, 1, 7, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(1, 8, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 1, new Dimension(35, -1), null, null));
        final Spacer spacer2 = new Spacer();
        panel.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, 1, new Dimension(35, -1), null, null));
        final Spacer spacer3 = new Spacer();
        panel.add(spacer3, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer4 = new Spacer();
        panel.add(spacer4, new GridConstraints(4, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 25), null, null));
        button3 = new JButton();
        button3.setText("Button");
        panel.add(button3, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer5 = new Spacer();
        panel.add(spacer5, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE, 1, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 33), null, null));
        final Spacer spacer6 = new Spacer();
        panel.add(spacer6, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        button2 = new JButton();
        button2.setText("Button");
        panel.add(button2, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        button1 = new JButton();
        button1.setText("Button");
        panel.add(button1, new GridConstraints(3, 6, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /** @noinspection ALL */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont)
    {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null)
        {
            resultName = currentFont.getName();
        } else
        {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1'))
            {
                resultName = fontName;
            } else
            {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$()
    {
        return panel;
    }
}
