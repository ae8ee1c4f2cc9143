/*
 * One egg in the grid, driven by a state machine that update advances once per tick. States 1, 5
 * and 6 draw the yolk. State 2 draws the hatched image and becomes state 4 after 100 ticks. State
 * 3 adds the cracked image and keeps a zero timer. State 4 blinks the yolk and returns to state 1.
 * Only state 1 accepts start, which is also reached through onBack. start runs an animation that
 * alternates two sprite frames, requests a ticket once and stops after 15 seconds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;

public class EggTicketView extends Widget
{
    /**
     * Vertical sprite offsets above the egg, indexed by frameIndex. When the egg is not running,
     * the second offset is always used.
     */
    private static final int[] FRAME_OFFSETS = {
        -20, -10
    };
    private int state;
    private Image shell;
    private Image yolk;
    private Image sprites;
    private Image hatchedIcon;
    private Image crackedIcon;
    private int frameTicks;
    private int timer;
    private boolean showImage;
    private int frameIndex;
    private boolean running;
    private int countdown;
    private long startTime;

    public EggTicketView( Image yolk, Image shell, Image sprites, Image hatchedIcon, Image crackedIcon )
    {
        this.yolk = yolk;
        this.shell = shell;
        this.sprites = sprites;
        this.hatchedIcon = hatchedIcon;
        this.crackedIcon = crackedIcon;
        setWidth( shell.getWidth() );
        setHeight( yolk.getHeight() + shell.getHeight() );
        setState( 1 );
    }

    public void setState( int state )
    {
        this.state = state;
        // Entering state 4 restarts the blink. The yolk starts visible and toggles every 3 ticks
        // for 21 ticks, which gives 7 toggles before the return to state 1.
        if ( state == 4 )
        {
            showImage = true;
            frameTicks = 3;
            timer = 21;
        }
        else
        if ( state == 2 )
        {
            startHatch();
        }
        else
        if ( state == 3 )
        {
            finishHatch();
        }
        else
        if ( state == 1 )
        {
            frameIndex = 0;
        }
        repaint();
    }

    public void startHatch()
    {
        // Acts only when state is already 2 or 3, so it must run after the state field is set, as
        // it does inside setState.
        if ( state == 2 || state == 3 )
        {
            running = false;
            frameIndex = 1;
            timer = 100;
        }
    }

    public void finishHatch()
    {
        if ( state == 3 )
        {
            running = false;
            frameIndex = 1;
            timer = 0;
        }
    }

    protected boolean start()
    {
        // Returns false outside state 1, so pressing again during an animation or while the egg is
        // hatched has no effect.
        if ( state == 1 )
        {
            running = true;
            frameTicks = 3;
            timer = 24;
            frameIndex = 0;
            // The ticket request fires after frameTicks * 2 = 6 updates.
            countdown = frameTicks * 2;
            startTime = System.currentTimeMillis();
            return true;
        }
        else
        {
            return false;
        }
    }

    protected boolean onBack()
    {
        return start();
    }

    public boolean isRunning()
    {
        return running;
    }
    
    protected void paintBorder(Graphics g, int x, int y) {
    }

    protected void paintContent( Graphics g, int x, int y )
    {
        byte yolkY = 5;
        // The shell sits at the bottom of the view. The yolk is drawn 5 pixels from the top,
        // centred over the shell.
        g.drawImage( shell, x, y+  getHeight() - shell.getHeight(), 0 );
        if ( state == 1 || state == 5 || state == 6 )
        {
            g.drawImage( yolk, x + ( shell.getWidth() - yolk.getWidth() >> 1 ), y + yolkY, 0 );
        }
        else
        if ( state == 2 )
        {
            g.drawImage( hatchedIcon, x + ( shell.getWidth() - hatchedIcon.getWidth() >> 1 ), y + getHeight() - hatchedIcon.getHeight(), 0 );
        }
        else
        if ( state == 3 )
        {
            g.drawImage( hatchedIcon, x + ( shell.getWidth() - hatchedIcon.getWidth() >> 1 ), y + getHeight() - hatchedIcon.getHeight(), 0 );
            g.drawImage( crackedIcon, x + ( shell.getWidth() - crackedIcon.getWidth() >> 1 ) + 2, y + 10, 0 );
        }
        else
        if ( state == 4 && showImage )
        {
            g.drawImage( yolk, x + ( shell.getWidth() - yolk.getWidth() >> 1 ), y + yolkY, 0 );
        }
        // The focus sprite is clipped to the area returned by getClipArea, when there is one, and
        // the caller's clip is restored afterwards so later drawing is not cut short.
        if ( focused )
        {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            Rect clipArea = getClipArea( x, y );
            if ( clipArea != null )
            {
                g.setClip( clipArea.x, clipArea.y, clipArea.width, clipArea.height );
            }
            int yOffset;
            if ( running )
            {
                yOffset = FRAME_OFFSETS[ frameIndex ];
            }
            else
            {
                yOffset = FRAME_OFFSETS[ 1 ];
            }
            // Frames are 31×26 cells placed side by side in the sprite sheet, so frameIndex 0 or 1
            // selects the cell at x 0 or x 31.
            g.drawRegion( sprites, frameIndex * 31, 0, 31, 26, 0, x + 15, y + yOffset, 0 );
            g.setClip( clipX, clipY, clipW, clipH );
        }
    }

    public void update() 
    {
        // State 4 toggles the yolk's visibility every third tick and goes back to state 1 when its
        // 21-tick timer reaches zero.
        if ( state == 4 )
        {
            if ( timer > 0 )
            {
                timer--;
                if ( frameTicks > 0 )
                {
                    frameTicks--;
                    if ( frameTicks <= 0 )
                    {
                        frameTicks = 3;
                        showImage = !showImage;
                        repaint();
                    }
                }
                if ( timer <= 0 )
                {
                    setState( 1 );
                }
            }
        }
        else
        if ( state == 2 || state == 3 )
        {
            if ( timer > 0 )
            {
                timer--;
                if ( timer <= 0 )
                {
                    setState( 4 );
                }
            }
        }
        if ( running )
        {
            // On frame 1, state 5 or 6 becomes 2 or 3. setState clears running, but the rest of
            // this block still runs once in the current update.
            if ( frameIndex == 1 )
            {
                if ( state == 5 )
                {
                    setState( 2 );
                }
                else
                if ( state == 6 )
                {
                    setState( 3 );
                }
            }
            // Once 15 seconds have passed since start, the egg stops running and returns to state
            // 1.
            if ( System.currentTimeMillis() - startTime >= 15000L )
            {
                running = false;
                setState( 1 );
            }
            else if ( timer > 0 )
            {
                timer--;
                if ( frameTicks > 0 )
                {
                    frameTicks--;
                    if ( frameTicks <= 0 )
                    {
                        frameTicks = 3;
                        frameIndex++;
                        if ( frameIndex > 1 )
                        {
                            frameIndex = 0;
                        }
                        repaint();
                    }
                }
                // The timer is reset to 24, so frame toggling continues until the time cap or a
                // state change stops the animation.
                if ( timer <= 0 )
                {
                    timer = 24;
                }
            }
            if ( countdown > 0 )
            {
                countdown--;
                // countdown stays at 0 afterwards, so each start sends exactly one ticket request.
                if ( countdown <= 0 )
                {
                    countdown = 0;
                    System.out.println( "[Client][getSingleEggEggTicket]" );
                    AppState.getInstance().requestTicket( GameState.rewardCode );
                }
            }
        }
    }
}
