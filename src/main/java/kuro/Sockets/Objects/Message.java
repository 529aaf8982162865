package kuro.Sockets.Objects;

import java.util.List;
import java.util.Vector;

/**
 * A header plus an ordered list of string arguments, encoded by toString for transport.
 */
@SuppressWarnings("unused")
public class Message
{
    private String header = "none";
    private List<String> arguments = new Vector<>();

    public Message(String header, List<String> arguments)
    {
        this.header = header;
        setArguments(arguments);
    }

    public Message(String header)
    {
        this.header = header;
    }

    public Message()
    {
    }

    /**
     * These digit strings replace '$' and '§' inside arguments, because both characters delimit
     * the encoded form.
     */
    private final long dollarCode = 8758585;
    private final long sectionCode = 8681814;

    /**
     * The method returns a string. It corresponds to the header of the message.
     *
     * @return a string. It corresponds to the header of the message.
     */
    public String getHeader()
    {
        return header;
    }

    /**
     * The method sets a string. It corresponds to the header of this Message.
     *
     * @param header header of this Message.
     * @return Message.
     */
    public Message setHeader(String header)
    {
        this.header = header;
        return this;
    }

    /**
     * The method returns a List of string containing all the current arguments.
     *
     * @return a List of string containing all the current arguments.
     */
    public List<String> getArguments()
    {
        return arguments;
    }

    /**
     * The method returns a string, one of the current arguments.
     *
     * @param position index of the argument required.
     * @return a string, one of the current arguments. Null if that index didn't exist.
     */
    public String getArgument(int position)
    {
        if (position < 0 || position >= arguments.size()) return null;

        return arguments.get(position);
    }

    /**
     * The method sets a List of string containing all the current arguments.
     *
     * @param arguments List of arguments.
     * @return Message.
     */
    public Message setArguments(List<String> arguments)
    {
        // A null list becomes empty. The given list is copied, so a fixed-size or read-only list
        // can be given and later changes by the caller don't show up here.
        arguments = arguments == null ? new Vector<>() : new Vector<>(arguments);
        String arg = "";
        for (int i = 0; i < arguments.size(); i++)
        {
            arg = arguments.get(i);
            // Undoes the escaping done in toString so that '$' and '§' come back.
            arg = arg.replace(String.valueOf(dollarCode), "$");
            arg = arg.replace(String.valueOf(sectionCode), "§");
            arguments.set(i, arg);
        }
        this.arguments = arguments;
        return this;
    }

    /**
     * The method replaces the argument at the given index. Nothing changes if the index is out of the list's range.
     *
     * @param index    Position in which it is set.
     * @param argument String set in the list of arguments.
     * @return Message.
     */
    public Message setArgument(int index, String argument)
    {
        // A null argument is ignored. An index outside the list also leaves it unchanged.
        if (argument == null) return this;

        if (index >= 0 && index < arguments.size())
        {
            argument = argument.replace(String.valueOf(dollarCode), "$");
            argument = argument.replace(String.valueOf(sectionCode), "§");
            arguments.set(index, argument);

            return this;
        }

        return this;
    }

    /**
     * The method adds a string to the list of all arguments.
     *
     * @param argument String added to the list of arguments.
     * @return Message.
     */
    public Message addArgument(String argument)
    {
        if (argument == null) return this;

        argument = argument.replace(String.valueOf(dollarCode), "$");
        argument = argument.replace(String.valueOf(sectionCode), "§");

        arguments.add(argument);
        return this;
    }

    /**
     * The method removes a string to the list of all arguments.
     *
     * @param index position of the argument in the list of arguments.
     * @return Message.
     */
    public Message removeArgument(int index)
    {
        // An index at or past the end leaves the list unchanged.
        if (index >= arguments.size()) return this;

        arguments.remove(index);
        return this;
    }

    /**
     * The method returns a string. It is used to pass the message between client and server.
     *
     * @return a string. It is used to pass the message between client and server.
     */
    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        // Example: header "hi" with the argument "a$b" gives "$$hi$§a8758585b§$".
        str.append("$$").append(header).append("$");
        for (String s : arguments)
        {
            // Arguments are escaped before wrapping so their text cannot be read as a delimiter.
            s = s.replace("$", String.valueOf(dollarCode));
            s = s.replace("§", String.valueOf(sectionCode));
            str.append("§").append(s).append("§");
        }
        str.append("$");
        return str.toString();
    }
}
