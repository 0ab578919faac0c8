/*
 * Renders each GL frame in either single-player or two-player form, as chosen by SetMode. In
 * single-player mode, target runs its own LogicGL and then RenderGL at player 1's offset. In
 * two-player mode, twoplayermodeLogic advances the shared game once, then target and target2 each
 * draw at their own vertical offset, and twoplayermodeRenderer draws after them. The two-player
 * fields must be assigned before a two-player frame runs while target is set.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Rect;

import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.IGLGameRenderTarget;

public class HexGLGameRenderer extends GLGameRenderer {

	public HexGLGameRenderer(Context context) {
		super(context);
	}

	private boolean twopmode;
	
	public TwoPlayerIngameLogic twoplayermodeLogic;
	public TwoPlayerIngameRenderer twoplayermodeRenderer;
	
	public void SetMode(boolean twop)
	{
		twopmode = twop;
		canvasOffY = 0;
	}	
	
	public IGLGameRenderTarget target2; 
	
	public void SetScreenRect(Rect screenrectori, Rect screenrect)
	{		
	}
	
	@Override
	public void Render(float frametime)
	{
		if (twopmode)
		{
			Render2P(frametime);
		}
		else
		{
			Render1p(frametime);
		}
	}
	
	public void BindShader()
	{
		// Shader flag slot 0 is given 1 here and 2 in the two-player path.
		shader.SetFlag(0, 1);
		shader.Bind(plane.vertexBuffer, plane.uvBuffer);
		SetPlayer1Offset();
		translate(0,0);
	}	
	
	private void Render1p(float frametime)
	{
		BindShader();		
		
		if (target != null)
		{		
			target.LogicGL(frametime);
		
		target.RenderGL(this, frametime);
		
		}
		
	}
	
	private void Render2P(float frametime)
	{
		shader.SetFlag(0, 2);
		shader.Bind(plane.vertexBuffer, plane.uvBuffer);
		
		if (target != null)
		{				
			twoplayermodeLogic.Logic(frametime);
	
			// Each player's view is drawn with its own vertical offset
			SetPlayer1Offset();
			target.RenderGL(this, frametime);

			SetPlayer2Offset();
			target2.RenderGL(this, frametime);
			
			twoplayermodeRenderer.RenderGL(this, frametime);
		}
		
		shader.unBind();
	}
	
	public void SetPlayer1Offset()
	{
		SetOffset(0,  0);
	}

	public void SetPlayer2Offset()
	{
		// Player 2's view is shifted down by 1020, so it is drawn below player 1's view.
		SetOffset(0, 1020 );
	}

	
}
