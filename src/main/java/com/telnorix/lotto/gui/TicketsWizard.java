package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericButton;
import com.telnorix.gui.GenericDialog;
import com.telnorix.gui.ReTextField;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TicketGenStrategy;
import com.telnorix.lotto.TicketManager;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.GameStrategyFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The "draw new tickets" wizard for one game. Its first page asks how many tickets to draw and
 * how (at random, by the odds of the last draws, or by wheeling the top numbers); Next draws
 * them and shows them in a TicketsTable, where they can be edited or deleted; Finish adds them
 * to the played history and saves it. Cancel or the close box drops them.
 * 
 * @see com.telnorix.lotto.gui.actions.DrawNewTicketsAction
 */
public class TicketsWizard {
    /**
     * The wizard's window. NumbersTextListener switches its Next button.
     */
    WizardDialog wizard;

    /**
     * The rules of the game the tickets are drawn for.
     */
    protected GameRules rules;

    protected NumbersPage numbersPage;

    /**
     * The drawn tickets; null until Next has been pressed.
     */
    protected TicketsTable table;

    /**
     * Shows the message of a cell edit that was refused.
     */
    protected JLabel errorL;

    /**
     * Constructor. The wizard opens with showDialog().
     * 
     * @param rules
     *            the rules of the game to draw tickets for
     */
    public TicketsWizard(GameRules rules) throws Exception {
        this.rules = rules;
        // The dialog comes first: the page's text listener switches its Next button at once.
        wizard = new WizardDialog(this);
        numbersPage = new NumbersPage(this);
        wizard.cards.add(numbersPage, NumbersPage.NAME);
        wizard.pack();
        wizard.setLocationRelativeTo(wizard.getOwner());
    }

    /**
     * Shows the wizard. The dialog is modal, so this returns when the wizard is finished or
     * cancelled.
     */
    public void showDialog() {
        wizard.setVisible(true);
    }

    /**
     * Shows the message of a refused cell edit.
     */
    void setError(String message) {
        errorL.setText(message);
    }

    /**
     * Clears the message of a refused cell edit.
     */
    void clearError() {
        errorL.setText(" ");
    }

    /**
     * Closes the wizard and keeps nothing.
     */
    void closeAndCancel() {
        wizard.setVisible(false);
        wizard.dispose();
    }

    /**
     * Draws the tickets the first page asks for and shows them on the tickets page. If they
     * cannot be drawn, the error is reported and the first page stays.
     */
    void next() {
        try {
            final int count = numbersPage.getCount();
            Ticket[] tickets;
            if (rules.isUserInputOnly()) {
                // The user types every number: the tickets start empty (picks of 0 are "not
                // chosen").
                tickets = new Ticket[count];
                for (int i = 0; i < count; i++) {
                    tickets[i] = Ticket.newTicket(rules, new int[rules.getPicks()]);
                }
            } else {
                final LotteryGame game = GameRegistry.getInstance().get(
                        rules.getName());
                tickets = game.generateTickets(count, numbersPage
                        .getStrategy(game));
            }

            table = new TicketsTable(rules, tickets, false, true);
            table.setTicketsWizard(this);
            final JPanel ticketsPage = new JPanel(new BorderLayout());
            ticketsPage.add(new JLabel(ConfigManager.getInstance()
                    .messageFormatWithKey("plexlotto.gui.wizard.ticketsHeading",
                            new Object[] { rules.getName() })),
                    BorderLayout.NORTH);
            ticketsPage.add(new JScrollPane(table), BorderLayout.CENTER);
            wizard.cards.add(ticketsPage, "tickets");
            ((CardLayout) wizard.cards.getLayout()).show(wizard.cards, "tickets");

            wizard.setNextEnabled(false);
            wizard.finishButton.setEnabled(true);
            clearError();
            wizard.pack();
        } catch (Throwable t) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    getClass().getName() + ".next() failed", t);
        }
    }

    /**
     * Adds the tickets left in the table to the played history, saves it and closes the
     * wizard. A cell edit that is refused keeps the wizard open.
     */
    void finish() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            return;
        }
        try {
            final TicketManager history = ApplicationModel.getInstance()
                    .getPlayedHistory();
            history.add(table.getTickets().iterator());
            history.forceSave();
        } catch (Throwable t) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    getClass().getName() + ".finish() failed", t);
        }
        wizard.setVisible(false);
        wizard.dispose();
    }

    /**
     * The first page: the number of tickets and the way to draw them.
     */
    static class NumbersPage extends JPanel implements ActionListener {
        static final String NAME = "numbers";

        final TicketsWizard ticketsWizard;

        protected ReTextField numbersF;

        protected JRadioButton randomRB;

        protected JRadioButton oddsRB;

        protected JRadioButton wheelingRB;

        /**
         * Statistics are based on the last N draws (StatsFrame.WinningEntry, -1 for all).
         */
        protected JComboBox winningEntriesCB;

        /**
         * How many of the best numbers are used (Integer).
         */
        protected JComboBox topNumbersCB;

        /**
         * How many matching numbers the wheel guarantees (Integer).
         */
        protected JComboBox guaranteeCB;

        NumbersPage(TicketsWizard ticketsWizard) throws Exception {
            super(new GridBagLayout());
            this.ticketsWizard = ticketsWizard;
            final ConfigManager cm = ConfigManager.getInstance();
            final GameRules rules = ticketsWizard.rules;

            numbersF = new ReTextField(this, String.valueOf(cm
                    .getGenerateTicketsNumbers()), 5);

            randomRB = new JRadioButton(cm
                    .getString("plexlotto.gui.wizard.random"), true);
            oddsRB = new JRadioButton(cm.getString("plexlotto.gui.wizard.odds"));
            wheelingRB = new JRadioButton(cm
                    .getString("plexlotto.gui.wizard.wheeling"));
            final ButtonGroup group = new ButtonGroup();
            group.add(randomRB);
            group.add(oddsRB);
            group.add(wheelingRB);
            randomRB.addActionListener(this);
            oddsRB.addActionListener(this);
            wheelingRB.addActionListener(this);

            // The same choices as the winning tickets window: all draws, then the last N.
            winningEntriesCB = new JComboBox();
            winningEntriesCB.addItem(new StatsFrame.WinningEntry(cm
                    .getString("plexlotto.gui.all_winning_entries"), -1));
            final int incrWinning = cm.getGenerateTicketsIncrWinningNumbers();
            for (int i = cm.getGenerateTicketsMaxWinningNumbers(); i >= incrWinning; i -= incrWinning) {
                winningEntriesCB.addItem(new StatsFrame.WinningEntry(cm
                        .messageFormatWithKey("plexlotto.gui.last_winning_entries",
                                new Object[] { new Integer(i) }), i));
            }

            topNumbersCB = new JComboBox();
            final int incrTop = cm.getGenerateTicketsIncrTopNumbers();
            for (int i = cm.getGenerateTicketsMaxTopNumbers(); i >= incrTop; i -= incrTop) {
                topNumbersCB.addItem(new Integer(i));
            }

            guaranteeCB = new JComboBox();
            for (int i = 2; i <= rules.getRegularNumbers(); i++) {
                guaranteeCB.addItem(new Integer(i));
            }

            final GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(4, 4, 4, 4);
            c.anchor = GridBagConstraints.WEST;
            c.gridy = 0;
            addRow(c, new JLabel(cm.getString("plexlotto.gui.wizard.tickets")),
                    numbersF);
            addRow(c, randomRB, null);
            addRow(c, oddsRB, null);
            addRow(c, wheelingRB, null);
            addRow(c, new JLabel(cm.getString("plexlotto.gui.wizard.winningEntries")),
                    winningEntriesCB);
            addRow(c, new JLabel(cm.getString("plexlotto.gui.wizard.topNumbers")),
                    topNumbersCB);
            addRow(c, new JLabel(cm.getString("plexlotto.gui.wizard.guarantee")),
                    guaranteeCB);
            if (rules.isUserInputOnly()) {
                // No automatic picks for this game: the user types the numbers.
                c.gridwidth = 2;
                addRow(c, new JLabel(cm.getString("plexlotto.gui.wizard.userInputOnly")),
                        null);
                randomRB.setEnabled(false);
                oddsRB.setEnabled(false);
                wheelingRB.setEnabled(false);
            }
            updateStrategyState();

            numbersF.addTextListener(new NumbersTextListener(this), true);
        }

        /**
         * Adds a row of the page: left in the first column, right (if any) in the second.
         */
        private void addRow(GridBagConstraints c, Component left, Component right) {
            c.gridx = 0;
            add(left, c);
            if (right != null) {
                c.gridx = 1;
                add(right, c);
            }
            c.gridy++;
        }

        /**
         * Enables Next when the number of tickets is a number above 0.
         * 
         * @param disable
         *            true to disable Next whatever the number
         */
        void updateNextState(boolean disable) {
            ticketsWizard.wizard.setNextEnabled(!disable && getCount() > 0);
        }

        /**
         * Returns the number of tickets typed, or -1 if it is not a number.
         */
        int getCount() {
            try {
                return Integer.parseInt(numbersF.getText());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * Enables the settings the chosen way of drawing uses.
         */
        void updateStrategyState() {
            final boolean auto = !ticketsWizard.rules.isUserInputOnly();
            final boolean stats = auto && (oddsRB.isSelected() || wheelingRB.isSelected());
            winningEntriesCB.setEnabled(stats);
            topNumbersCB.setEnabled(stats);
            guaranteeCB.setEnabled(auto && wheelingRB.isSelected());
        }

        /**
         * Returns the strategy chosen on this page. The odds and wheeling strategies download
         * the game's draws.
         */
        TicketGenStrategy getStrategy(LotteryGame game) throws Exception {
            final GameStrategyFactory factory = GameStrategyFactory.getInstance();
            if (randomRB.isSelected()) {
                return factory.randomStrategy();
            }
            final int lastN = ((StatsFrame.WinningEntry) winningEntriesCB
                    .getSelectedItem()).value;
            final int topN = ((Integer) topNumbersCB.getSelectedItem()).intValue();
            if (oddsRB.isSelected()) {
                return factory.oddsStrategy(new DownloadDatabaseDialog(game)
                        .getStats(lastN, null, -1, NumberStats.PROB_CMP), topN);
            }
            final int guarantee = ((Integer) guaranteeCB.getSelectedItem())
                    .intValue();
            return factory.wheelingStrategy(new DownloadDatabaseDialog(game)
                    .download(lastN, null), topN, guarantee);
        }

        /**
         * Called when a way of drawing is chosen.
         */
        public void actionPerformed(ActionEvent e) {
            updateStrategyState();
        }
    }

    /**
     * The wizard's modal window: the pages, the error label and the Next, Finish and Cancel
     * buttons.
     */
    static class WizardDialog extends GenericDialog implements ActionListener {
        final TicketsWizard ticketsWizard;

        final JPanel cards = new JPanel(new CardLayout());

        final JButton nextButton = new GenericButton(ConfigManager.getInstance()
                .getString("plexlotto.gui.wizard.next"));

        final JButton finishButton = new GenericButton(ConfigManager
                .getInstance().getString("plexlotto.gui.wizard.finish"));

        final JButton cancelButton = new GenericButton(ConfigManager
                .getInstance().getString("plexlotto.gui.cancel"));

        WizardDialog(TicketsWizard ticketsWizard) {
            super(ApplicationModel.getInstance().getRootFrame(), ConfigManager
                    .getInstance().getString("plexlotto.gui.drawNewTickets")
                    + ": " + ticketsWizard.rules.getName(), true);
            this.ticketsWizard = ticketsWizard;
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            addWindowListener(new WizardDialogWindowListener(this));

            ticketsWizard.errorL = new JLabel(" ");
            ticketsWizard.errorL.setForeground(Color.red);

            final JPanel buttonPanel = new JPanel(new FlowLayout());
            buttonPanel.add(nextButton);
            buttonPanel.add(finishButton);
            buttonPanel.add(cancelButton);
            nextButton.addActionListener(this);
            finishButton.addActionListener(this);
            cancelButton.addActionListener(this);
            nextButton.setEnabled(false);
            finishButton.setEnabled(false);

            final JPanel southPanel = new JPanel(new BorderLayout());
            southPanel.add(ticketsWizard.errorL, BorderLayout.NORTH);
            southPanel.add(buttonPanel, BorderLayout.SOUTH);

            final Container c = getContentPane();
            c.setLayout(new BorderLayout());
            c.add(cards, BorderLayout.CENTER);
            c.add(southPanel, BorderLayout.SOUTH);
        }

        boolean isNextEnabled() {
            return nextButton.isEnabled();
        }

        void setNextEnabled(boolean enabled) {
            nextButton.setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == nextButton) {
                ticketsWizard.next();
            } else if (e.getSource() == finishButton) {
                ticketsWizard.finish();
            } else if (e.getSource() == cancelButton) {
                ticketsWizard.closeAndCancel();
            }
        }
    }
}
