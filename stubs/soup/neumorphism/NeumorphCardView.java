// Stand-in for soup.neumorphism, which no registry serves: only the names and members the program calls.
package soup.neumorphism;

public class NeumorphCardView {
}
