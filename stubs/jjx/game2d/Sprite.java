// Stand-in for the jjx engine (jjx.game2d.Sprite): the base of the displayed things
// (jjx.game.commn.Sprite and the buttons extend it).
package jjx.game2d;

public class Sprite extends Node {
}
