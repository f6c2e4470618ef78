// Stand-in for the Neumorphism views (soup.neumorphism), which no registry serves: only the names and
// members the program calls.
package soup.neumorphism;

public enum ShapeType {
    FLAT, PRESSED, BASIN
}
